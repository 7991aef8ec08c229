/*
 * Catches uncaught exceptions across the app and turns each one into a FATAL LogModel. The model
 * is saved as a JSON file under sglogs/crashes, and an upload is tried before the throwable is
 * passed to the handler installed before this one. install registers an activity tracker so the
 * report can name the last resumed activity. It then replaces the default handler and starts a
 * thread that uploads crash files left from earlier runs. A crash file is deleted only when
 * LogUploader.uploadBlocking returns true, so unsent reports stay on disk for the next start.
 */
package app.diagnostics

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import app.diag.LagTracker
import com.chat.base.config.ConfigHolder
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReference

// ─── 全局 Crash Handler ───

class CrashHandler(private val appContext: Context) : Thread.UncaughtExceptionHandler {

    /**
     * Read at construction time. install builds the handler before replacing the default, so this
     * holds the previous handler and the two are chained.
     */
    private val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()

    companion object {
        // Shared by the tracker and every handler. The weak reference keeps a finished activity
        // from being held alive by crash reporting.
        private val lastActivity = AtomicReference<WeakReference<Activity>?>(null)

        fun install(context: Context) {
            val app = context.applicationContext
            // If the context is not an Application, no tracking happens and crash reports show an
            // empty activity name.
            if (app is Application) {
                app.registerActivityLifecycleCallbacks(ActivityTracker())
            }
            Thread.setDefaultUncaughtExceptionHandler(CrashHandler(app))
            // Runs off the caller's thread because each file upload can block for up to 4000 ms.
            Thread { uploadPending(app) }.start()
            Log.i("SGLogCrashHandler", "CrashHandler installed")
        }

        fun uploadPending(context: Context) {
            val dir = java.io.File(context.filesDir, "sglogs/crashes")
            // listFiles gives null when the directory does not exist, and then nothing runs. Files
            // without the .json suffix are ignored.
            dir.listFiles { _, name -> name.endsWith(".json") }?.forEach { file ->
                try {
                    // 从崩溃文件重建 LogModel
                    val json = org.json.JSONObject(file.readText())
                    // The keys read here must match what writeCrashFile stores through toJson.
                    // Missing keys fall back to empty or zero values, except level and tag, which
                    // default to FATAL and CRASH.
                    val model = LogModel(
                        logId = json.optString("log_id"),
                        level = json.optString("level", "FATAL"),
                        tag = json.optString("tag", "CRASH"),
                        message = json.optString("message"),
                        appVersion = json.optString("app_version"),
                        appBuild = json.optInt("app_build"),
                        userId = json.optString("user_id"),
                        stackTrace = json.optString("stack_trace"),
                        extraInfo = json.optString("extra_info"),
                        clientTime = json.optLong("client_time"),
                    )
                    // A failed upload or a parse error leaves the file in place to be retried on
                    // the next start.
                    if (LogUploader.uploadBlocking(listOf(model), 4000)) file.delete()
                } catch (e: Exception) {
                    Log.e("SGLogCrashHandler", "uploadPending ${file.name}", e)
                }
            }
        }

        class ActivityTracker : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {
                lastActivity.set(WeakReference(activity))
            }
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                val w = lastActivity.get()
                // The reference is cleared only when the destroyed activity is the one being
                // tracked, so closing a background activity leaves the last resumed one recorded.
                if (w?.get() == activity) lastActivity.set(null)
            }
        }
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            val stackTrace = android.util.Log.getStackTraceString(throwable)
            val extraInfo = buildExtraInfo(thread, throwable)
            // Each metadata lookup has its own fallback, so one failing field cannot stop the
            // report from being built.
            val model = LogModel(
                level = "FATAL", tag = "CRASH", message = throwable.toString(),
                appVersion = try { getVersionName() } catch (_: Exception) { "" },
                appBuild = try { getVersionCode() } catch (_: Exception) { 0 },
                userId = try { ConfigHolder.getInstance().getUserId() ?: "" } catch (_: Exception) { "" },
                stackTrace = stackTrace,
                extraInfo = extraInfo,
                clientTime = System.currentTimeMillis(),
            )
            // The file is written before the upload so the report survives if the process ends
            // mid-upload. It is null if the write failed, and then there is nothing to delete.
            val file = writeCrashFile(model)
            // 主线程上限内快速尝试，成功删文件；超时留给下次启动
            if (LogUploader.uploadBlocking(listOf(model), 2500) && file != null) file.delete()
        } catch (e: Exception) {
            Log.e("SGLogCrashHandler", "crash handler error", e)
        } finally {
            // Inside finally, the previous handler is reached even when building, writing or
            // uploading the report throws. If there was no previous handler, nothing more runs.
            defaultHandler?.uncaughtException(thread, throwable)
        }
    }

    private fun writeCrashFile(log: LogModel): java.io.File? {
        return try {
            val dir = java.io.File(appContext.filesDir, "sglogs/crashes")
            dir.mkdirs()
            // The name comes from clientTime in milliseconds, so two crashes in the same
            // millisecond share one file and the later write replaces the earlier.
            val file = java.io.File(dir, "crash_${log.clientTime}.json")
            file.writeText(log.toJson().toString())
            file
        } catch (_: Exception) { null }
    }

    private fun buildExtraInfo(thread: Thread, throwable: Throwable): String {
        // If building the JSON fails, a one-field JSON with the exception message is returned
        // instead.
        return try {
            org.json.JSONObject().apply {
                put("thread_name", thread.name)
                put("exception", throwable.javaClass.name)
                // An empty string is used when no activity is tracked or it has already been
                // collected.
                put("activity", lastActivity.get()?.get()?.javaClass?.simpleName ?: "")
                put("session", LagTracker.sessionId)
                put("network_type", DeviceInfo.networkType())
            }.toString()
        } catch (e: Exception) { "{\"error\":\"${e.message}\"}" }
    }

    private fun getVersionName(): String {
        return try { appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionName ?: "" }
        catch (_: Exception) { "" }
    }

    @Suppress("DEPRECATION")
    private fun getVersionCode(): Int {
        return try { appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionCode }
        catch (_: Exception) { 0 }
    }
}
