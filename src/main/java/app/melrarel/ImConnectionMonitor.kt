/*
 * Watches the IM SDK's connection-status and message-refresh callbacks, and logs disconnects,
 * kicks, reconnect progress and send failures. handleConnectionStatus drops repeated (status,
 * reason) pairs after updating counters. It also tracks when an offline round started and how many
 * reconnect attempts it took; a success status (1 or 6) turns these into one RECOVERED log and
 * resets them. An auth failure posts a 3 s delayed logout on the main looper, and a success status
 * arriving first clears it before triggerAutoLogout would invoke the callback passed to install.
 * Refreshed messages go to logSendFailure, which reports ack statuses to LagTracker and logs
 * failures.
 */
package app.melrarel

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import com.chat.base.config.ConfigHolder
import com.chat.uikit.message.MessageRepairHelper
import com.lorvevan.wukongim.WKIM
import com.lorvevan.wukongim.entity.WKMsg
import app.diag.AppLog
import app.diag.LagTracker

/**
 * IM 连接与发送失败监控
 *   - 连接状态变化（0=断开/失败 1、6=连接成功 2=踢线 4=连接中 5=无网络）
 *   - 消息发送失败（msg.status 为 2/3/4/13）
 * 所有日志一律带 [IMConnect] / [IMSend] 前缀，便于在 Logcat 里筛选。
 */
object ImConnectionMonitor {

    /**
     * Makes install run once: later calls return early, keeping the first listeners and the first
     * onAuthFail callback.
     */
    private var installed = false
    /**
     * When this is null, an auth failure is only logged and no logout is ever scheduled.
     */
    private var onAuthFailCallback: (() -> Unit)? = null

    // ====== 断网时长统计 ======
    // offlineSinceMs 记录"本轮 IM 离线"的起点时刻，下一次恢复时算出 offlineMs 写日志。
    // reconnectAttempts 记录本轮内的重连尝试次数（status=0/4 的计数）。
    private var offlineSinceMs: Long = 0
    /**
     * Shared by status 0 and status 4, so alternating 0 and 4 callbacks all add to one count.
     */
    private var reconnectAttempts: Int = 0

    // ====== token 失效恢复容错：不要因为一次 ReasonAuthFail 就直接登出 ======
    // 做法：收到 ReasonAuthFail 不立即登出，而是延迟 3 秒再决定——
    //       期间如果收到 status=1 / 6 就取消登出计划（按"连接成功"处理）。
    private const val AUTH_FAIL_LOGOUT_DELAY_MS = 3000L
    private var logoutScheduled = false
    private var pendingLogout: Runnable? = null

    // 配套变量用于日志上下文
    private var lastStatus: Int = -1  // 初始 -1 表示"未初始化"
    /**
     * Together with lastStatus, this is the key used to detect repeated callbacks.
     */
    private var lastReason: String = ""

    /** 注册 SDK 监听。 */
    @JvmStatic
    fun install(context: Context, onAuthFail: (() -> Unit)?) {
        // Return early on repeated install calls, so listeners are never registered twice.
        if (installed) return
        installed = true
        this.onAuthFailCallback = onAuthFail

        // If the cast fails, cm is null and every network label becomes "unknown".
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

        // ====== 连接状态 ======
        WKIM.getInstance().connectionManager.addOnConnectionStatusListener("app_health") { status, reason ->
            handleConnectionStatus(status, reason, cm)
        }

        // ====== 消息发送失败 ======
        WKIM.getInstance().msgManager.addOnRefreshMsgListener("app_health") { msg, _ ->
            logSendFailure(msg)
        }
        AppLog.info("IMConnect", "[IMConnect] monitor installed")
    }

    private fun recordOfflineStart() {
        // Only the first disconnect of a round sets the start; later 0/2/5 statuses keep it until
        // a success status clears it to 0.
        if (offlineSinceMs == 0L) offlineSinceMs = System.currentTimeMillis()
    }

    /**
     * Returns "none" when there is no active network or no capabilities. Otherwise it returns the
     * first matching transport in the order wifi, cellular, ethernet, then "other". A null cm or
     * any thrown exception gives "unknown".
     */
    private fun currentNetworkType(cm: ConnectivityManager?): String {
        if (cm == null) return "unknown"
        return try {
            val net = cm.activeNetwork ?: return "none"
            val caps = cm.getNetworkCapabilities(net) ?: return "none"
            when {
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
                caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
                else -> "other"
            }
        } catch (t: Throwable) { "unknown" }
    }

    private fun handleConnectionStatus(status: Int, reason: String, cm: ConnectivityManager?) {
        // Falls back to an empty uid if reading the config throws, so logging never fails here.
        val uid = try { ConfigHolder.current.uid.orEmpty() } catch (_: Throwable) { "" }
        val net = currentNetworkType(cm)

        // Dedup：相同的 (status, reason) 重复回调时不重新归类，
        // 只在 status 或 reason 变化时才更新 lastStatus/lastReason；
        // 状态没变只做计数累积（仅 status=0/4 的重连尝试），离线起点只在未记录时写入。
        val dedup = status == lastStatus && reason == lastReason
        // A repeat only updates counters and the offline start, then returns. The every-tenth
        // CONNECTING log and the auth-failure scheduling below are not reached on this path.
        if (dedup) {
            if (status == 0 || status == 4) reconnectAttempts++
            if (status == 0 || status == 2 || status == 5) recordOfflineStart()
            return
        }
        // Kept before overwriting, so the fail and stop logs can show which state preceded this
        // one.
        val prevStatus = lastStatus
        lastStatus = status
        lastReason = reason

        when (status) {
            0 -> { // 断开 / 重连中
                reconnectAttempts++
                when (reason) {
                    "ReasonAuthFail" -> {
                        // token 失效 / 认证失败 —— 先不登出，延迟 3s 看是否会恢复连接。
                        AppLog.error("IMConnect", "[IMConnect] TOKEN_VERIFY_FAIL status=fail reason=$reason reconnectAttempts=$reconnectAttempts net=$net uid=$uid")
                        // Schedules only when a callback exists and no logout is pending, so at
                        // most one delayed logout is queued at a time.
                        if (onAuthFailCallback != null && !logoutScheduled) {
                            logoutScheduled = true
                            AppLog.info("IMConnect", "[IMConnect] scheduling auto-logout in ${AUTH_FAIL_LOGOUT_DELAY_MS / 1000}s")
                            val runnable = Runnable { triggerAutoLogout() }
                            // Kept so a success status can clear it, and so triggerAutoLogout can
                            // clear it once it has run.
                            pendingLogout = runnable
                            Handler(Looper.getMainLooper()).postDelayed(runnable, AUTH_FAIL_LOGOUT_DELAY_MS)
                        } else if (logoutScheduled) {
                            // 已安排过登出，不重复安排
                            AppLog.info("IMConnect", "[IMConnect] TOKEN_VERIFY_FAIL (duplicate, SDK retrying), already scheduled")
                        }
                    }
                    "StopAll" -> {
                        // 不触发登出，仅记录
                        AppLog.info("IMConnect", "[IMConnect] STOP_ALL status=fail reason=StopAll reconnectAttempts=$reconnectAttempts net=$net uid=$uid prevStatus=$prevStatus")
                    }
                    else -> {
                        AppLog.warn("IMConnect", "[IMConnect] CONNECT_FAIL status=fail reason=${reason.ifBlank{"empty"}} reasonEmpty=${reason.isBlank()} reconnectAttempts=$reconnectAttempts net=$net uid=$uid prevStatus=$prevStatus")
                    }
                }
                // 断开时记录离线起点（用于算离线时长）
                recordOfflineStart()
            }
            1, 6 -> { // 连接成功
                // 若之前已安排自动登出，立刻取消
                if (logoutScheduled) {
                    AppLog.info("IMConnect", "[IMConnect] connection recovered, cancel scheduled auto-logout")
                    logoutScheduled = false
                    pendingLogout?.let { Handler(Looper.getMainLooper()).removeCallbacks(it) }
                    pendingLogout = null
                }
                val now = System.currentTimeMillis()
                // Example: offline start at 10000 ms and recovery at 135000 ms give offlineMs
                // 125000. That exceeds 120000, so repair runs below.
                val offlineMs = if (offlineSinceMs > 0) now - offlineSinceMs else 0L
                val attemptsSnap = reconnectAttempts
                offlineSinceMs = 0
                // Resetting both counters here starts the next offline round from zero.
                reconnectAttempts = 0
                // offlineMs=0 且 attempts=0 时不打日志
                if (offlineMs > 0 || attemptsSnap > 0) {
                    AppLog.info("IMConnect", "[IMConnect] RECOVERED status=$status reason=$reason offlineMs=$offlineMs reconnectAttempts=$attemptsSnap net=$net uid=$uid")
                }
                // 离线超过 2 分钟才主动补洞
                if (offlineMs > 120000L) {
                    // Any exception from repair is swallowed, so the recovery handling always
                    // completes.
                    try { MessageRepairHelper.repair() } catch (_: Throwable) {}
                }
            }
            2 -> { // 踢线
                // byKickCmd is true only when the reason is exactly "ReasonConnectKick".
                AppLog.error("IMConnect", "[IMConnect] KICKED status=kicked reason=$reason byKickCmd=${reason == "ReasonConnectKick"} net=$net uid=$uid")
                // 踢线同样算一轮离线，记起点
                recordOfflineStart()
            }
            3 -> {
                // 不处理
            }
            4 -> { // 连接中
                // 每 10 次打一次日志，并累积总次数
                reconnectAttempts++
                if (reconnectAttempts % 10 == 0) {
                    AppLog.warn("IMConnect", "[IMConnect] CONNECTING x$reconnectAttempts status=connecting reason=$reason net=$net")
                }
            }
            5 -> { // 无网络
                AppLog.warn("IMConnect", "[IMConnect] NO_NETWORK status=noNetwork reason=$reason net=$net uid=$uid")
                recordOfflineStart()
            }
            else -> {
                AppLog.warn("IMConnect", "[IMConnect] UNKNOWN status=$status reason=$reason net=$net uid=$uid")
            }
        }
    }

    /**
     * 容错延迟到时——这时是否真的应该登出？
     *   - 若期间 logoutScheduled 已被 handleConnectionStatus(status=1/6) 置 false 并 removeCallbacks，
     *     这段代码不会被调用；
     *   - 到这里说明 3s 内没有收到恢复信号，执行登出回调。
     */
    private fun triggerAutoLogout() {
        // If a success status cleared the flag before this runnable ran, it returns without
        // calling the callback.
        if (!logoutScheduled) {
            // 防御性兜底检查
            AppLog.info("IMConnect", "[IMConnect] auto-logout cancelled (connection recovered)")
            pendingLogout = null
            return
        }
        logoutScheduled = false
        pendingLogout = null
        AppLog.info("IMConnect", "[IMConnect] triggering auto re-login (token invalid, not recovered)")
        // Runs on the main looper thread, because the runnable was posted there.
        onAuthFailCallback?.invoke()
    }

    private fun logSendFailure(msg: WKMsg?) {
        if (msg == null) return
        // Status 1 is reported to LagTracker only; 2, 3, 4 and 13 are both reported and logged as
        // failures.
        val st = msg.status
        // 先记一次 ack 状态到 LagTracker
        if (st == 1 ||
            st == 2 ||
            st == 3 ||
            st == 4 ||
            st == 13) {
            LagTracker.reportAck(msg.clientMsgNO, msg.channelID, msg.channelType, st)
        }
        if (st == 2 ||
            st == 3 ||
            st == 4 ||
            st == 13) {
            // fromSelf is false if the uid lookup throws.
            val self = try { msg.fromUID == ConfigHolder.current.uid } catch (_: Throwable) { false }
            AppLog.error(
                "IMSend",
                "[IMSend] FAIL cmn=${msg.clientMsgNO} ch=${msg.channelID} chType=${msg.channelType.toInt()} status=$st type=${msg.type} from=${msg.fromUID} fromSelf=$self"
            )
        }
    }
}
