package com.chat.base.ui

import android.content.res.Configuration
import com.chat.base.AppInitManager

/**
 * The chat's look: the theme's primary colour and whether the app shows in night mode.
 */
object ChatTheme {
    /**
     * Read on each access, so later changes to Theme.colorPrimary show.
     */
    val primaryColor: Int get() = Theme.colorPrimary

    fun isDarkMode(): Boolean {
        // Reports day mode until the application is set.
        val app = AppInitManager.getInstance().application ?: return false
        return app.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }
}
