/*
 * Text badge that centres its text. Its size and background come from the caller or the layout.
 */
package com.chat.base.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

/** A small count badge: a centred text. */
public class CounterView extends androidx.appcompat.widget.AppCompatTextView {
    public CounterView(Context context) {
        this(context, null);
    }

    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so it overrides any gravity given in XML attributes.
        setGravity(Gravity.CENTER);
    }
}
