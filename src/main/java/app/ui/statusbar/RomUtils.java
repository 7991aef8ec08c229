package app.ui.statusbar;

import android.os.Build;

/**
 * Which vendor ROM the device runs, read from its Build fields, and so which of the
 * vendor-specific status/navigation bar settings and APIs apply.
 */
public class RomUtils {
    private static boolean maker(String... names) {
        for (String name : names) {
            // Either manufacturer or brand may match, case ignored, e.g. brand "HONOR" matches
            // "honor".
            if (name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND)) return true;
        }
        return false;
    }

    /** EMUI keeps Settings.Global "navigationbar_is_min". */
    public static boolean hasNavBarMinSetting() {
        return maker("huawei", "honor");
    }

    /** MIUI keeps Settings.Global "force_fsg_nav_bar". */
    public static boolean hasForceFsgNavBarSetting() {
        return maker("xiaomi", "redmi");
    }

    /** Vivo and Oppo keep Settings.Secure "navigation_gesture_on". */
    public static boolean hasGestureNavSetting() {
        return maker("vivo", "oppo", "realme", "oneplus");
    }

    /** Flyme offers Activity.setStatusBarDarkIcon. */
    public static boolean hasStatusBarDarkIconApi() {
        // Also counts a build whose display string contains "flyme" in any case, whatever its
        // maker.
        return maker("meizu") || (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme"));
    }

    /** View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from Android 6.0. */
    public static boolean hasLightStatusBarFlag() {
        // SDK level 23 or higher.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
