/*
 * Switches a window's status bar icons between light and dark using members found by reflection
 * once, at class load. setLightStatusBar edits one decor-view visibility bit and then writes color
 * 0 into the window attributes.
 */
package app.ui.statusbar;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarCompat {
    private static Method darkIconIntMethod;
    private static Method darkIconBoolMethod;
    private static Field statusBarColorField;
    private static int lightStatusBarFlagValue;

    // 通过反射查找当前系统可用的方法、字段与标志位
    static {
        // Each lookup has its own try, so a missing member leaves only that field null or 0 while
        // the rest still load.
        try {
            darkIconIntMethod = Activity.class.getMethod("setStatusBarDarkIcon", Integer.TYPE);
        } catch (NoSuchMethodException e) {
        }
        try {
            darkIconBoolMethod = Activity.class.getMethod("setStatusBarDarkIcon", Boolean.TYPE);
        } catch (NoSuchMethodException e) {
        }
        try {
            statusBarColorField = WindowManager.LayoutParams.class.getField("statusBarColor");
        } catch (NoSuchFieldException e) {
        }
        try {
            // getInt(null) reads a static field, so no instance is needed.
            lightStatusBarFlagValue = View.class.getField("SYSTEM_UI_FLAG_LIGHT_STATUS_BAR").getInt(null);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
    }

    private static void setLayoutParamsStatusBarColor(Window window, int color) {
        WindowManager.LayoutParams params = window.getAttributes();
        if (statusBarColorField != null) {
            try {
                // If the field is missing, nothing is written; writing only on a change skips a
                // needless setAttributes call.
                if (statusBarColorField.getInt(params) != color) {
                    statusBarColorField.set(params, Integer.valueOf(color));
                    window.setAttributes(params);
                }
            } catch (IllegalAccessException e) {
            }
        }
    }

    private static void setLightStatusBarFlag(View view, boolean lightStatusBar) {
        int vis = view.getSystemUiVisibility();
        // When the flag lookup failed the value is 0: vis | 0 and ~0 & vis both equal vis, so
        // setSystemUiVisibility is never called.
        int newVis = lightStatusBar ? vis | lightStatusBarFlagValue : (~lightStatusBarFlagValue) & vis;
        if (newVis != vis) {
            view.setSystemUiVisibility(newVis);
        }
    }

    public static void setLightStatusBar(Window window, boolean lightStatusBar) {
        View decorView = window.getDecorView();
        if (decorView != null) {
            setLightStatusBarFlag(decorView, lightStatusBar);
            setLayoutParamsStatusBarColor(window, 0);
        }
    }
}
