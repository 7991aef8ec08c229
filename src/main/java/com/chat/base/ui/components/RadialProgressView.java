/*
 * Circular progress indicator that spins without end and shows no percentage.
 */
package com.chat.base.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A spinning round progress indicator. */
public class RadialProgressView extends ProgressBar {
    public RadialProgressView(Context context) {
        this(context, null);
    }

    public RadialProgressView(Context context, AttributeSet attrs) {
        // Passes the platform default progress style, so it draws the round spinner rather than a
        // horizontal bar.
        super(context, attrs, android.R.attr.progressBarStyle);
        setIndeterminate(true);
    }
}
