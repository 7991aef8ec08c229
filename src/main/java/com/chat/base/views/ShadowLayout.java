package com.chat.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A container drawn raised above its background, with a shadow. */
public class ShadowLayout extends FrameLayout {
    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The elevation is 4dp in pixels. The shadow only shows when the view has a background to
        // outline.
        setElevation(4 * getResources().getDisplayMetrics().density);
    }
}
