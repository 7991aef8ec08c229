/*
 * Watches for main-thread stalls using two loops. A main-looper Handler callback stamps pingTime
 * and re-posts itself every 500 ms, while a single-thread scheduler compares the clock against
 * that stamp. When the stamp is older than JANK_MIN_MS, the scanner takes a snapshot of the main
 * thread's stack. It logs that snapshot locally and sends it through Logger with the network type
 * and the last 30 breadcrumbs. Both loops stop re-arming while running is false, and
 * lastReportTime limits reports to one per 5 s window.
 */
package app.diagnostics

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import org.json.JSONObject

// ─── ANR Watchdog — UI 掉帧检测器 ───
// 每 500ms ping 一次主线程，检测到 >700ms jank 时截取主线程栈上报

object AnrWatchdog {
    private const val STARTUP_GRACE_MS = 3000L      // 启动后 3s 内不检测
    private const val SCAN_INTERVAL_MS = 500L       // 每 500ms 扫一次
    private const val MIN_REPORT_INTERVAL_MS = 5000L // 5s 内不重复上报
    private const val JANK_MIN_MS = 700L            // 主线程 >700ms 判定 UI 卡顿

    private val handler = Handler(Looper.getMainLooper())
    private val scheduler = Executors.newSingleThreadScheduledExecutor()
    private val pingTime = AtomicLong(0L)
    private val lastReportTime = AtomicLong(0L)
    private val startTime = AtomicLong(0L)
    private val running = AtomicBoolean(false)

    private fun tick() {
        checkJank()
    }

    private fun checkJank() {
        if (!running.get()) return
        val now = System.currentTimeMillis()
        val ping = pingTime.get()
        // Zero means no stamp has been written since start, so there is nothing to measure yet.
        if (ping <= 0L) return
        // 启动宽限期：启动后 3s 内不检测
        if (now - startTime.get() < STARTUP_GRACE_MS) return
        // The stamp is only refreshed when the posted callback actually runs. Example: stamped at
        // 10000, the main thread then blocks, and the scan at 10900 sees elapsed 900, which is
        // above 700, so a report is sent.
        val elapsed = now - ping
        // UI 卡顿检测
        if (elapsed > 60000) return
        if (elapsed in (JANK_MIN_MS + 1)..60000) {
            if (now - lastReportTime.get() < MIN_REPORT_INTERVAL_MS) return
            // The report time is stamped before the stack capture and logging, so the next 5 s of
            // scans are muted even if this report takes a while.
            lastReportTime.set(now)
            val stackTrace = captureMainStack()
            Log.w("SGLogANR", "UI jank ${elapsed}ms, stack:\n$stackTrace")
            val extraInfo = JSONObject().apply {
                put("duration_ms", elapsed)
                put("main_thread_stack", stackTrace)
                put("type", "UI_JANK")
                put("network_type", DeviceInfo.networkType())
                put("breadcrumbs", BreadcrumbLog.recentEvents(30))
            }.toString()
            Logger.warnWithExtra("UI卡顿", "UI卡顿 ${elapsed}ms", extraInfo)
        }
    }

    private fun schedulePing() {
        if (!running.get()) return
        pingTime.set(System.currentTimeMillis())
        handler.postDelayed({ pingTick() }, 500)
    }

    private fun pingTick() {
        schedulePing()
    }

    private fun captureMainStack(): String {
        // This runs on the scheduler thread. The stack is whatever the main thread is doing at the
        // moment of capture, which may be after the stall has ended.
        val mainThread = Looper.getMainLooper().thread
        val stack = mainThread.stackTrace
        val sb = StringBuilder()
        for (el in stack) {
            sb.append("  at ${el.className}.${el.methodName}(${el.fileName}:${el.lineNumber})\n")
        }
        return sb.toString()
    }

    fun start() {
        // compareAndSet makes every call after the first a no-op, so the loops are never doubled.
        if (!running.compareAndSet(false, true)) return
        Log.i("SGLogANR", "started, threshold=${JANK_MIN_MS}ms")
        startTime.set(System.currentTimeMillis())
        pingTime.set(0L)
        // The first stamp is written on the caller's thread. Later stamps are written on the main
        // thread.
        schedulePing()
        // The first scan runs 500 ms after start. After that, each scan starts 500 ms after the
        // previous one finishes.
        scheduler.scheduleWithFixedDelay({ tick() }, 500, SCAN_INTERVAL_MS, TimeUnit.MILLISECONDS)
    }
}
