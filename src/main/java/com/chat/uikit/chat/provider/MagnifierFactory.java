/*
 * Static helper that creates a Magnifier directly on a view; this constructor needs API 28.
 */
package com.chat.uikit.chat.provider;

import android.view.View;
import android.widget.Magnifier;

public abstract class MagnifierFactory {
    public static Magnifier createMagnifier(View view) {
        return new Magnifier(view);
    }
}
