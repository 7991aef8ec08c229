/*
 * Stand-in for the analytics/APM service wrapper (the vendor SDK is not served by any registry
 * reachable here). It sends nothing anywhere; it only remembers what the app asked of it, so the
 * start can run and be checked.
 */
package com.gardelia.rayway.apm

import android.app.Activity
import android.net.Uri
import android.util.Log

object UmengApmInitializer {
    /** Whether the user has agreed to the policy (analytics may run), refused it, or neither yet. */
    var policyAccepted: Boolean? = null
        private set
    var lastDeepLink: Uri? = null
        private set

    fun handleDeepLink(activity: Activity, data: Uri?) {
        if (data != null) lastDeepLink = data
    }

    fun initApm(activity: Activity) {
        Log.d("Apm", "apm ready for ${activity.javaClass.simpleName}")
    }

    fun initUmeng(activity: Activity) {
        policyAccepted = true
    }

    fun denyPolicy(activity: Activity) {
        policyAccepted = false
    }
}
