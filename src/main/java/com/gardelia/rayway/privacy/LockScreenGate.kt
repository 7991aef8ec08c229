package com.gardelia.rayway.privacy

import android.app.Application
import android.content.Intent
import android.os.SystemClock
import android.text.TextUtils
import com.chat.base.config.ConfigHolder
import com.gardelia.rayway.AppForegroundWatcher

/**
 * Starts the PIN gate (LockScreenActivity) when the app comes back to the foreground after being
 * away for at least the user's lock_after_minute minutes, if a lock PIN is set and someone is
 * signed in.
 */
class LockScreenGate(private val app: Application) : AppForegroundWatcher.ForegroundListener {
    private var backAt = -1L

    override fun onBack() {
        backAt = SystemClock.elapsedRealtime()
    }

    override fun onForeground() {
        // With no recorded trip to the background (such as the first launch), a foreground never
        // locks.
        if (backAt < 0) return
        val away = SystemClock.elapsedRealtime() - backAt
        // Cleared before any check, so one trip away is measured once. A second onForeground
        // without a new onBack returns early.
        backAt = -1L
        val config = ConfigHolder.getInstance()
        val info = config.getUserInfo()
        if (TextUtils.isEmpty(config.getToken()) || TextUtils.isEmpty(info.lock_screen_pwd)) return
        // lock_after_minute 0 locks on every return. A value of 5 needs at least 300000 ms away.
        if (away < info.lock_after_minute * 60_000L) return
        // NEW_TASK is required because the start comes from the Application context, not an
        // Activity.
        app.startActivity(Intent(app, LockScreenActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
