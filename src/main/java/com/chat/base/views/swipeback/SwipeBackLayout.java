package com.chat.base.views.swipeback;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The container of a screen that is closed by swiping it away: holds the screen's content. */
public class SwipeBackLayout extends FrameLayout {
    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    /**
     * This adds no behaviour of its own; it holds the content as a plain FrameLayout.
     */
    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
