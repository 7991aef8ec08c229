package com.chat.base.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The activity now in the foreground, as the lifecycle logger reports it.
 */
public class ActivityTracker {
    private static final ActivityTracker instance = new ActivityTracker();
    /**
     * Weak, so the tracker never keeps a finished activity alive.
     */
    private WeakReference<Activity> current = new WeakReference<>(null);

    public static ActivityTracker getInstance() {
        return instance;
    }

    public void setCurrentActivity(Activity activity) {
        current = new WeakReference<>(activity);
    }

    public Activity getCurrentActivity() {
        // May be null: nothing set yet, or the activity was collected.
        return current.get();
    }
}
