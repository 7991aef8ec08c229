/*
 * Holds one diagnostic log entry and turns it into the flat JSON object that LogUploader batches
 * and Logger writes to disk as one line. Fields the caller omits are filled from defaults when the
 * model is constructed: a 32-character dashless UUID as the id, the OS release and the
 * manufacturer and model as device fields, and the current time.
 */
package app.diagnostics

import android.os.Build
import java.util.UUID
import org.json.JSONObject

/**
 * 诊断日志数据模型
 */
data class LogModel(
    private val logId: String = UUID.randomUUID().toString().replace("-", ""),
    private val level: String = "INFO",
    private val tag: String = "",
    private val message: String = "",
    private val platform: String = "android",
    private val appVersion: String = "",
    private val appBuild: Int = 0,
    private val osVersion: String = Build.VERSION.RELEASE,
    private val deviceModel: String = Build.MANUFACTURER + " " + Build.MODEL,
    private val userId: String = "",
    private val stackTrace: String = "",
    private val extraInfo: String = "",
    val clientTime: Long = System.currentTimeMillis(),
) {
    /**
     * Each field goes under a snake_case key, so these keys are both the upload wire format and
     * the line format of the log files; renaming one changes both. clientTime is the only public
     * property, so the other fields leave the object only here or through toString.
     */
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("log_id", logId)
            put("level", level)
            put("tag", tag)
            put("message", message)
            put("platform", platform)
            put("app_version", appVersion)
            put("app_build", appBuild)
            put("os_version", osVersion)
            put("device_model", deviceModel)
            put("user_id", userId)
            put("stack_trace", stackTrace)
            put("extra_info", extraInfo)
            put("client_time", clientTime)
        }
    }

    /**
     * Prints every field in full, including stackTrace and extraInfo, so the text for one entry
     * can be long.
     */
    override fun toString(): String {
        return "SGLogModel(logId=" + logId + ", level=" + level + ", tag=" + tag + ", message=" + message +
            ", platform=" + platform + ", appVersion=" + appVersion + ", appBuild=" + appBuild +
            ", osVersion=" + osVersion + ", deviceModel=" + deviceModel + ", userId=" + userId +
            ", stackTrace=" + stackTrace + ", extraInfo=" + extraInfo + ", clientTime=" + clientTime + ")"
    }
}
