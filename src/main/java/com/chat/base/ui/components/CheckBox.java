package com.chat.base.ui.components;

import android.content.Context;
import android.util.AttributeSet;

/** The app's check box: the platform check box styled by the app theme. */
public class CheckBox extends androidx.appcompat.widget.AppCompatCheckBox {
    public CheckBox(Context context) {
        super(context);
    }

    /**
     * Needed to inflate the view from XML layouts.
     */
    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
