/*
 * Builds its look in code: a light grey fill with 8dp corners and 8dp padding on every side,
 * scaled by screen density.
 */
package com.chat.base.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A message bubble: a container with a rounded, filled background. */
public class BubbleLayout extends FrameLayout {
    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFF2F2F2);
        bg.setCornerRadius(8 * d);
        setBackground(bg);
        // Rounded so that the padding is whole pixels; for example, density 2.75 gives 22 px.
        int p = Math.round(8 * d);
        setPadding(p, p, p, p);
    }
}
