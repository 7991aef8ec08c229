/*
 * Keeps the 100 most recent events in memory as JSON objects, each holding a timestamp, an event
 * name and a data object. record and recordLifecycle append entries, and recentEvents returns the
 * newest ones as a JSON array string. Every read and write of the deque happens under one lock.
 */
package app.diagnostics

import java.util.ArrayDeque
import org.json.JSONArray
import org.json.JSONObject

// ─── Breadcrumb 面包屑日志 ───

object BreadcrumbLog {
    private val events = ArrayDeque<JSONObject>(100)
    private val lock = Any()

    fun record(event: String, data: Map<String, Any?>? = null) {
        val entry = JSONObject().apply {
            put("t", System.currentTimeMillis())
            put("event", event)
            val dataJson = JSONObject()
            data?.forEach { (k, v) ->
                try { dataJson.put(k, v ?: JSONObject.NULL) } catch (_: Exception) {}
            }
            put("data", dataJson)
        }
        synchronized(lock) {
            // When the deque is full, the oldest entry is evicted to make room.
            if (events.size >= 100) events.removeFirst()
            events.addLast(entry)
        }
    }

    fun recordLifecycle(page: String, action: String, extra: Map<String, Any?>? = null) {
        val data = mutableMapOf<String, Any?>("page" to page, "action" to action)
        // Extra entries are added after page and action, so an extra key with the same name
        // overrides them.
        extra?.let { data.putAll(it) }
        record("lifecycle", data)
    }

    fun recentEvents(maxCount: Int): String {
        val arr = JSONArray()
        synchronized(lock) {
            // Example: with 100 events and maxCount 30, start is 70, so indices 70 to 99 are
            // returned, oldest first.
            val start = if (events.size > maxCount) events.size - maxCount else 0
            for (i in start until events.size) arr.put(events.elementAt(i))
        }
        return arr.toString()
    }
}
