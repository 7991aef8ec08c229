package com.chat.base;

import android.app.Application;

/**
 * Holds the application and its package name from the start. init is called again once the user
 * has agreed to the policy.
 */
public class AppInitManager {
    private static final AppInitManager instance = new AppInitManager();
    private String packageName;
    private Application application;

    public static AppInitManager getInstance() {
        return instance;
    }

    public void setup(String packageName, Application application) {
        this.packageName = packageName;
        this.application = application;
    }

    public void init(String packageName, Application application) {
        setup(packageName, application);
    }

    public String getPackageName() {
        return packageName;
    }

    public Application getApplication() {
        return application;
    }
}
