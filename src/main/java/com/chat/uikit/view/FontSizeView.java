package com.chat.uikit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** The font-size picker: a slider over the size steps. */
public class FontSizeView extends SeekBar {
    public FontSizeView(Context context) {
        this(context, null);
    }

    public FontSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Seven steps, 0 to 6; progress is the step index.
        setMax(6);
    }
}
