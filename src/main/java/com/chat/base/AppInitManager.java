package com.chat.base;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.chat.base.config.ConfigHolder;
import com.chat.login.ui.WKLoginActivity;
import com.gardelia.rayway.ActivityLifecycleLogger;
import com.gardelia.rayway.NetworkChangeCallback;

import app.diag.AppLog;
import app.diagnostics.AnrWatchdog;
import app.diagnostics.CrashHandler;
import app.diagnostics.Logger;
import app.melrarel.ImConnectionMonitor;
import kotlin.Unit;

/**
 * Holds the application and its package name from the start. init runs once the user has agreed
 * to the policy (on agreement, and on each later launch): lifecycle and network breadcrumbs, the
 * diagnostic log (AppLog writes into it), crash capture, the jank watchdog and the IM connection
 * monitor, whose token failure ends the session and goes back to sign-in.
 */
public class AppInitManager {
    private static final AppInitManager instance = new AppInitManager();
    private String packageName;
    private Application application;
    private Application initialised;

    public static AppInitManager getInstance() {
        return instance;
    }

    public void setup(String packageName, Application application) {
        this.packageName = packageName;
        this.application = application;
    }

    public void init(String packageName, Application application) {
        // setup runs before the check, so a repeat call still updates packageName and application.
        setup(packageName, application);
        // Compared by identity: a second call with the same application registers nothing again.
        if (initialised == application) return;
        initialised = application;
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleLogger());
        // registerDefaultNetworkCallback needs API level 24.
        application.getSystemService(ConnectivityManager.class).registerDefaultNetworkCallback(new NetworkChangeCallback());
        // Logger is set up before the sink so AppLog output lands in a ready logger.
        Logger.INSTANCE.init(application);
        AppLog.sink = (level, tag, msg, json) -> {
            // Any other level, null included, logs as info; DEBUG drops json.
            if ("ERROR".equals(level)) Logger.INSTANCE.errorWithExtra(tag, msg, json);
            else if ("WARN".equals(level)) Logger.INSTANCE.warnWithExtra(tag, msg, json);
            else if ("DEBUG".equals(level)) Logger.INSTANCE.debug(tag, msg);
            else Logger.INSTANCE.infoWithExtra(tag, msg, json);
        };
        CrashHandler.Companion.install(application);
        AnrWatchdog.INSTANCE.start();
        ImConnectionMonitor.install(application, () -> {
            // The token is cleared before sign-in opens so the old session is not reused.
            ConfigHolder.getInstance().setToken("");
            Application app = getApplication();
            // NEW_TASK is required to start an activity from the application; CLEAR_TASK drops the
            // open screens so back cannot return to them.
            app.startActivity(new Intent(app, WKLoginActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            // The callback is a Kotlin function, so it returns Unit.
            return Unit.INSTANCE;
        });
    }

    public String getPackageName() {
        return packageName;
    }

    public Application getApplication() {
        return application;
    }
}
