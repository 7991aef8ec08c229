/*
 * A LinearLayout fixed to horizontal orientation in code, so children from a layout or from code
 * line up side by side.
 */
package com.chat.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A chat list row: a horizontal container. */
public class ChatItemView extends LinearLayout {
    public ChatItemView(Context context) {
        this(context, null);
    }

    public ChatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
