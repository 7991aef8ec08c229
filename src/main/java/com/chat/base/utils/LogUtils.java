package com.chat.base.utils;

import android.util.Log;

/** The app's debug log. */
public class LogUtils {
    public static void debug(String tag, String msg) {
        // Written to logcat at debug level under tag.
        Log.d(tag, msg);
    }
}
