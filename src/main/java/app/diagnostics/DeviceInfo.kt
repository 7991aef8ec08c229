/*
 * Caches a JSON snapshot of app and device fields taken at init, reports the current network
 * transport, and merges the cached fields into caller-supplied extra-info JSON. init must run
 * before collectDeviceInfo, which needs appContext. Before init, networkType returns "unknown" and
 * mergeExtraInfo falls back to an empty base.
 */
package app.diagnostics

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import org.json.JSONObject

// ─── Device Info 缓存 ───

object DeviceInfo {
    /**
     * Stays null until init runs collectDeviceInfo.
     */
    private var deviceInfo: JSONObject? = null
    private lateinit var appContext: Context

    fun init(context: Context) {
        appContext = context.applicationContext
        collectDeviceInfo()
    }

    fun collectDeviceInfo() {
        val pm = appContext.packageManager
        val pi = pm.getPackageInfo(appContext.packageName, 0)
        deviceInfo = JSONObject().apply {
            put("app_version", pi.versionName ?: "")
            put("app_build", pi.versionCode)
            put("os_version", Build.VERSION.RELEASE ?: "")
            put("device_model", "${Build.MANUFACTURER} ${Build.MODEL}")
            put("package_name", appContext.packageName ?: "")
            // Uses the first supported ABI and falls back to CPU_ABI when the list is missing or
            // empty.
            put("abi", Build.SUPPORTED_ABIS?.firstOrNull() ?: Build.CPU_ABI)
            put("sdk_int", Build.VERSION.SDK_INT)
        }
    }

    // ─── 网络类型检测 ───
    fun networkType(): String {
        return try {
            // Any failure, including appContext not yet being set, ends in the catch and returns
            // "unknown".
            val cm = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val nc = cm.getNetworkCapabilities(cm.activeNetwork)
            // Checks run in order, so a network with both Wi-Fi and cellular transports reports
            // "wifi".
            when {
                nc == null -> "unknown"
                nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
                nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
                else -> "unknown"
            }
        } catch (_: Exception) {
            "unknown"
        }
    }

    fun mergeExtraInfo(extraInfo: String): String {
        val base = deviceInfo ?: JSONObject()
        return try {
            // A blank input returns just the cached device fields.
            if (extraInfo.isBlank()) return base.toString()
            val extra = JSONObject(extraInfo)
            // Keys the caller already set take priority. Example: extra {"app_version":"x"} keeps
            // "x" and gains os_version, sdk_int and the other cached fields it lacked.
            for (key in base.keys()) {
                if (!extra.has(key)) extra.put(key, base.get(key))
            }
            extra.toString()
        } catch (e: Exception) {
            // When extra does not parse as JSON, the raw text and the error message are stored
            // alongside the cached fields, so the report is still valid JSON.
            val merged = JSONObject()
            for (key in base.keys()) merged.put(key, base.get(key))
            merged.put("raw_extra_info", extraInfo)
            merged.put("merge_error", e.message ?: "")
            merged.toString()
        }
    }
}
