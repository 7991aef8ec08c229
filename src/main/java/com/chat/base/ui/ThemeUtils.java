package com.chat.base.ui;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

/**
 * The theme colour and the backgrounds drawn with it.
 */
public class ThemeUtils {
    /** The theme colour: the app theme's accent. */
    public static int themeColor = Theme.accentColor;

    /** Keeps the view's background and adds a pressed ripple in the theme colour (once). */
    public static void applyRipple(View view) {
        // Already a ripple: returning here keeps repeated calls from nesting ripples.
        if (view.getBackground() instanceof RippleDrawable) return;
        // Keeps the RGB and cuts alpha to 0x33: 0xFF1E6FD9 becomes 0x331E6FD9.
        view.setBackground(new RippleDrawable(ColorStateList.valueOf(themeColor & 0x33FFFFFF), view.getBackground(), null));
    }

    /** A filled rounded rectangle of the given size in pixels. */
    public static Drawable createRoundBackground(int color, float radius, int width, int height) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        drawable.setSize(width, height);
        return drawable;
    }
}
