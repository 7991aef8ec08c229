package com.gardelia.rayway.privacy

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.chat.base.config.ConfigHolder
import com.chat.base.utils.ActivityTracker
import app.diagnostics.DeviceInfo

/**
 * Offline protection: while the user's "offline_protection" setting is on and the device has no
 * network, the screen in front is covered by a blurred copy of itself, so nothing on it can be
 * read; the cover goes once the network is back or the setting is off.
 */
object OfflineProtectionManager {
    private const val TAG = "offline_protection_cover"

    fun checkProtection() {
        val activity = ActivityTracker.getInstance().currentActivity ?: return
        // Only a network type of "unknown" counts as offline. Any other type, or the setting off,
        // takes the cover away.
        val protect = ConfigHolder.getInstance().getUserInfo().setting.offline_protection == 1 &&
            DeviceInfo.networkType() == "unknown"
        // protect is worked out on the calling thread, but views may only change on the UI thread.
        activity.runOnUiThread { if (protect) cover(activity) else uncover(activity) }
    }

    fun refresh() = checkProtection()

    private fun cover(activity: Activity) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // The tag check keeps repeated checks from stacking a second cover.
        if (content.findViewWithTag<View>(TAG) != null) return
        val overlay = ImageView(activity)
        overlay.tag = TAG
        overlay.scaleType = ImageView.ScaleType.FIT_XY
        // A near-opaque dark background is all that shows if blurView returns no bitmap.
        overlay.setBackgroundColor(0xF0202020.toInt())
        // The blur is taken before the overlay is added, so it copies the screen without the
        // cover.
        BlurHelper.blurView(content, 20f, 0.25f)?.let { overlay.setImageBitmap(it) }
        // Clickable so that touches stop here and never reach the views underneath.
        overlay.isClickable = true
        // -1 is MATCH_PARENT in both directions, so the cover fills the content area.
        content.addView(overlay, FrameLayout.LayoutParams(-1, -1))
    }

    private fun uncover(activity: Activity) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        content.findViewWithTag<View>(TAG)?.let { content.removeView(it) }
    }
}
