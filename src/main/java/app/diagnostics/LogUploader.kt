/*
 * Sends batches of LogModel entries as one JSON body shaped like {"logs": [...]} to the log/upload
 * path under AppConfig.baseUrl. It can work in the background, where a single-thread executor
 * hands the call to OkHttp, or block the caller under a time limit. Both paths build the same
 * request and count only HTTP 200 as success. Neither retries, so the outcome of a batch is only
 * logged or returned.
 */
package app.diagnostics

import android.util.Log
import com.chat.base.config.AppConfig
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * 诊断日志上传器
 */
object LogUploader {
    private const val TAG = "SGLogUploader"

    /**
     * One thread runs the submitted tasks in order, but uploadSync only enqueues the call with
     * OkHttp, so the network requests themselves run on OkHttp's dispatcher and can overlap.
     */
    private val executor = Executors.newSingleThreadExecutor()

    fun enqueueUpload(logs: List<LogModel>) {
        // An empty list submits no task at all.
        if (logs.isEmpty()) return
        executor.execute { uploadSync(logs) }
    }

    /**
     * 阻塞上传。
     * @param timeoutMs 最大等待毫秒数
     * @return 是否上传成功
     */
    fun uploadBlocking(logs: List<LogModel>, timeoutMs: Long): Boolean {
        // An empty list counts as success without touching the network.
        if (logs.isEmpty()) return true
        try {
            val body = org.json.JSONObject().apply {
                val arr = org.json.JSONArray()
                logs.forEach { arr.put(it.toJson()) }
                put("logs", arr)
            }.toString()
            // A null baseUrl makes the !! throw, which the catch below turns into false. An empty
            // one returns false directly.
            val url = AppConfig.baseUrl!!
            if (url.isEmpty()) return false
            // Joins base and path with exactly one slash: a base of "x/api/" or "x/api" both give
            // "x/api/log/upload".
            val fullUrl = url.trimEnd('/') + "/" + "log/upload".trimStart('/')
            val client = com.chat.base.net.NetClient.instance.client
            val request = okhttp3.Request.Builder()
                .url(fullUrl)
                .post(body.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
                .build()
            val call = client.newCall(request)
            // 设置超时
            try {
                // The call timeout bounds the whole call, from connect through reading the
                // response, for this request only. If setting it throws, the call still runs with
                // the client's own limits.
                call.timeout().timeout(timeoutMs, TimeUnit.MILLISECONDS)
            } catch (_: Exception) {}
            val response = call.execute()
            // Only exactly 200 counts, so another 2xx such as 204 returns false.
            val success = response.code == 200
            response.close()
            if (success) {
                Log.i(TAG, "uploadBlocking ${logs.size} logs success")
            } else {
                Log.w(TAG, "uploadBlocking failed, code=${response.code}")
            }
            return success
        } catch (e: Exception) {
            Log.e(TAG, "upload error", e)
            return false
        }
    }

    /**
     * Runs on the executor thread. It builds the body synchronously and then returns as soon as
     * OkHttp has enqueued the call, so the server's answer arrives later on another thread and is
     * only logged.
     */
    private fun uploadSync(logs: List<LogModel>) {
        try {
            val array = JSONArray()
            logs.forEach { array.put(it.toJson()) }
            val body = JSONObject().apply { put("logs", array) }.toString()

            // A null baseUrl throws into the catch below, and an empty one drops the batch without
            // a log line.
            val url = AppConfig.baseUrl!!
            if (url.isEmpty()) return
            val fullUrl = url.trimEnd('/') + "/" + "log/upload".trimStart('/')
            val client = com.chat.base.net.NetClient.instance.client

            val request = okhttp3.Request.Builder()
                .url(fullUrl)
                .post(body.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
                .build()

            client.newCall(request).enqueue(object : okhttp3.Callback {
                override fun onFailure(call: okhttp3.Call, e: java.io.IOException) {
                    Log.w(TAG, "upload failed: ${e.message}")
                }

                override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                    val code = response.code
                    // The code is read before closing so it can still be logged. Closing without
                    // reading the body releases the connection.
                    response.close()
                    if (code == 200) {
                        Log.i(TAG, "upload ${logs.size} logs success")
                    } else {
                        Log.w(TAG, "upload failed, code=$code")
                    }
                }
            })
        } catch (e: Exception) {
            Log.e(TAG, "upload error", e)
        }
    }
}
