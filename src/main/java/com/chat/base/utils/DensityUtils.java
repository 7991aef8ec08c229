/*
 * Converts dp to pixels with the system display density, rounding to the nearest pixel. dp and
 * dpToPx are aliases of dp2px.
 */
package com.chat.base.utils;

import android.content.res.Resources;

/**
 * Density-independent sizes to pixels, from the system's display metrics.
 */
public class DensityUtils {

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static boolean isTablet() {
        // A smallest width of 600dp or more counts as a tablet. A 411dp-wide phone does not.
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
