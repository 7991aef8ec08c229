/*
 * Tells one listener when the whole app moves between foreground and background by counting
 * started activities in lifecycle callbacks registered on the Application. Only the start and stop
 * callbacks do any work, and the listener fires only when the count goes from 0 to 1 or from 1 to
 * 0.
 */
package com.gardelia.rayway;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class AppForegroundWatcher {
    
    public interface ForegroundListener {
        void onForeground();
        void onBack();
    }

    private ForegroundListener listener;

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        // number of started activities; 0 means the app is in the background
        private int activityCount = 0;
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Example: A starts (count 1, onForeground), B starts (2, no call), A stops (1, no
            // call), B stops (0, onBack).
            activityCount++;
            if (activityCount == 1 && listener != null) {
                listener.onForeground();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityCount--;
            if (activityCount == 0 && listener != null) {
                listener.onBack();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    public void register(Application app, ForegroundListener listener) {
        // The listener is stored before the callbacks are registered, so the very first start
        // event already finds it.
        this.listener = listener;
        app.registerActivityLifecycleCallbacks(callbacks);
    }

}
