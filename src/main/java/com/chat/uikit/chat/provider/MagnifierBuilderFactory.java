/*
 * Static helper that returns a new Magnifier.Builder for a view; Magnifier.Builder needs API 29.
 */
package com.chat.uikit.chat.provider;

import android.view.View;
import android.widget.Magnifier;

public abstract class MagnifierBuilderFactory {
    public static Magnifier.Builder createMagnifierBuilder(View view) {
        return new Magnifier.Builder(view);
    }
}
