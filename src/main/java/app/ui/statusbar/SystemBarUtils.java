/*
 * Status and navigation bar helpers: bar heights from system dimension resources, navigation bar
 * detection, icon darkness, and status bar color and transparency. The icon methods test RomUtils
 * capabilities in a fixed order, and the first true test chooses the path.
 */
package app.ui.statusbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.chat.base.utils.DensityUtils;

public class SystemBarUtils {
    // 按 alpha 将颜色各通道压暗，结果为不透明色
    private static int adjustColorAlpha(int color, int alpha) {
        // Alpha 0 returns the input unchanged, alpha channel included, while any other alpha gives
        // an opaque result. Example: 0xFF808080 with alpha 128 gives a factor of about 0.498, and
        // 128*0.498+0.5≈64.2 becomes 64, so the result is 0xFF404040.
        if (alpha == 0) {
            return color;
        }
        float a = 1.0f - (((float) alpha) / 255.0f);
        int red = (int) (((float) ((color >> 16) & 255)) * a + 0.5);
        int green = (int) (((float) ((color >> 8) & 255)) * a + 0.5);
        int blue = (int) (((float) (color & 255)) * a + 0.5);
        return 0xff000000 | (red << 16) | (green << 8) | blue;
    }

    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(id);
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // getIdentifier returns 0 for an unknown name; an exception is printed and also leaves
            // result at 0.
            if (id > 0) {
                result = context.getResources().getDimensionPixelSize(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A 0 result falls back to 25 dp, converted to pixels by DensityUtils.dp2px.
        if (result == 0) {
            return DensityUtils.dp2px(25.0f);
        }
        return result;
    }

    private static boolean isNavBarMinimized(Activity activity) {
        // An unset global setting reads as 0; any nonzero value counts as true.
        return Settings.Global.getInt(activity.getContentResolver(), "navigationbar_is_min", 0) != 0;
    }

    private static boolean isForceFsgNavBar(Activity activity) {
        return Settings.Global.getInt(activity.getContentResolver(), "force_fsg_nav_bar", 0) != 0;
    }

    public static boolean hasNavigationBar(Activity activity) {
        if (activity == null) {
            return false;
        }
        DisplayMetrics defaultMetrics;
        int defaultCurRealHeight;
        int defaultCurRealWidth;
        DisplayMetrics realMetrics;
        int realRealCurHeight;
        int realRealCurWidth;
        // The first RomUtils test that holds decides alone and skips the metric comparison below.
        if (RomUtils.hasNavBarMinSetting()) {
            return !isNavBarMinimized(activity);
        } else if (RomUtils.hasForceFsgNavBarSetting()) {
            return !isForceFsgNavBar(activity);
        } else {
            if (RomUtils.hasGestureNavSetting()) {
                return !isGestureNavEnabled(activity);
            }
            // 比较屏幕真实尺寸与应用可用尺寸判断是否存在导航栏
            Display display = ((WindowManager) activity.getSystemService("window")).getDefaultDisplay();
            // defaultMetrics gets the full display size from getRealMetrics, and realMetrics gets
            // the app area from getMetrics.
            defaultMetrics = new DisplayMetrics();
            display.getRealMetrics(defaultMetrics);
            defaultCurRealHeight = defaultMetrics.heightPixels;
            defaultCurRealWidth = defaultMetrics.widthPixels;
            realMetrics = new DisplayMetrics();
            display.getMetrics(realMetrics);
            realRealCurHeight = realMetrics.heightPixels;
            realRealCurWidth = realMetrics.widthPixels;
            // Example in portrait with a real height of 2400 and a bar of 120: an app height of
            // 2340 gives 2460 > 2400 and returns false, while an app height of 2280 gives 2400,
            // which is not greater, so the check passes.
            if (realRealCurHeight > realRealCurWidth && getNavigationBarHeight(activity) + realRealCurHeight > defaultCurRealHeight) {
                return false;
            }
            // The same test, using widths, for when the app area is not taller than it is wide.
            if (realRealCurHeight <= realRealCurWidth && getNavigationBarHeight(activity) + realRealCurWidth > defaultCurRealWidth) {
                return false;
            }
            boolean widthDiffers;
            int metricsWidth = realMetrics.widthPixels;
            int realWidth = defaultMetrics.widthPixels;
            // Any positive width or height gap now reports a bar; in the 2280 example the
            // 120-pixel height gap returns true.
            if (realWidth - metricsWidth > 0) {
                widthDiffers = true;
            } else {
                widthDiffers = false;
            }
            return widthDiffers || defaultMetrics.heightPixels - realRealCurHeight > 0;
        }
    }

    private static boolean isGestureNavEnabled(Activity activity) {
        // This reads Settings.Secure, unlike the two Global checks; unset reads as 0, so
        // hasNavigationBar returns true.
        return Settings.Secure.getInt(activity.getContentResolver(), "navigation_gesture_on", 0) != 0;
    }

    public static void setDarkStatusBar(Window window) {
        // The branch order matches clearDarkStatusBar, so the same path both sets and clears the
        // dark icons.
        if (RomUtils.hasForceFsgNavBarSetting()) {
            setDarkStatusBarEmui(window, true);
        } else if (RomUtils.hasStatusBarDarkIconApi()) {
            setDarkStatusBarDefault(window, true);
        } else if (RomUtils.hasLightStatusBarFlag()) {
            setDarkStatusBarMarshmallow(window, true);
        } else {
            setDarkStatusBarFallback(window, true);
        }
    }

    private static void setDarkStatusBarDefault(Window window, boolean dark) {
        StatusBarCompat.setLightStatusBar(window, dark);
    }

    public static void clearDarkStatusBar(Window window) {
        if (RomUtils.hasForceFsgNavBarSetting()) {
            setDarkStatusBarEmui(window, false);
        } else if (RomUtils.hasStatusBarDarkIconApi()) {
            setDarkStatusBarDefault(window, false);
        } else if (RomUtils.hasLightStatusBarFlag()) {
            setDarkStatusBarMarshmallow(window, false);
        } else {
            setDarkStatusBarFallback(window, false);
        }
    }

    private static void setDarkStatusBarEmui(Window window, boolean dark) {
        setDarkStatusBarFallback(window, dark);
    }

    private static void setDarkStatusBarMarshmallow(Window window, boolean dark) {
        int vis = window.getDecorView().getSystemUiVisibility();
        if (dark) {
            // -8193 equals ~8192, so only bit 8192 changes and the other visibility flags are
            // kept.
            vis |= 8192;
        } else {
            vis &= -8193;
        }
        window.getDecorView().setSystemUiVisibility(vis);
    }

    /** Dark status-bar icons on a light screen; light icons in night mode. */
    public static void applyStatusBarStyle(Window window) {
        // Masking keeps only the night bits; both undefined and not-night take the dark-icon path.
        int night = window.getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (night == Configuration.UI_MODE_NIGHT_YES) {
            clearDarkStatusBar(window);
        } else {
            setDarkStatusBar(window);
        }
    }

    public static void setStatusBarColor(Window window, int color, int statusBarAlpha) {
        window.setStatusBarColor(adjustColorAlpha(color, statusBarAlpha));
    }

    private static void setDarkStatusBarFallback(Window window, boolean dark) {
        if (dark) {
            // This overwrites the whole visibility value: 9216 is 8192|1024, so dark sets bit 8192
            // plus 1024, clearing leaves only 1024, and any other flags are dropped.
            window.getDecorView().setSystemUiVisibility(9216);
        } else {
            window.getDecorView().setSystemUiVisibility(1024);
        }
    }

    public static void setTransparentStatusBar(Window window) {
        if (RomUtils.hasForceFsgNavBarSetting() || RomUtils.hasStatusBarDarkIconApi()) {
            applyTransparentFlags(window);
        } else if (RomUtils.hasLightStatusBarFlag()) {
            applyTransparentFlags(window);
        } else {
            applyTransparentFlags(window);
        }
    }

    private static void applyTransparentFlags(Window window) {
        // Sets window flag bit Integer.MIN_VALUE, clears 67108864, and replaces the visibility
        // with 1280 (1024|256); the color 0 set after these is fully transparent ARGB.
        window.addFlags(Integer.MIN_VALUE);
        window.clearFlags(67108864);
        window.getDecorView().setSystemUiVisibility(1280);
        window.setStatusBarColor(0);
    }
}
