package com.chat.base.utils;

import android.app.Activity;

/** Runs work on the UI thread of an activity that is still alive (see UiThreadRunner). */
public class ThreadUtils {
    public static void runOnUi(Activity activity, Runnable action) {
        // UiThreadRunner takes a Kotlin lambda that returns Unit, hence the explicit Unit return.
        UiThreadRunner.INSTANCE.runOnUi(activity, () -> {
            action.run();
            return kotlin.Unit.INSTANCE;
        });
    }
}
