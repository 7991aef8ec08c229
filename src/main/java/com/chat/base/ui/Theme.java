package com.chat.base.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

/**
 * The app theme's colours (the same as @color/blue, the theme's accent) and small styling helpers.
 */
public class Theme {
    public static int colorAccent = 0xFF1E6FD9;
    /**
     * Copied once at class load; later changes to colorAccent do not carry over.
     */
    public static int colorPrimary = colorAccent;
    public static int accentColor = colorAccent;

    /** Tints the image with the colour resource colorRes. */
    public static void setColorFilter(Context context, ImageView imageView, int colorRes) {
        imageView.setColorFilter(ContextCompat.getColor(context, colorRes));
    }

    /** Gives the view the platform's pressed-state background. */
    public static void setPressedBackground(View view) {
        TypedValue value = new TypedValue();
        view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
        // resourceId is the resolved background drawable.
        view.setBackgroundResource(value.resourceId);
    }
}
