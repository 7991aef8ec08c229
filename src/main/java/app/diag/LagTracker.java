/*
 * Times operations and logs each lag report through AppLog as a JSON payload with the session,
 * HTTP dispatcher counts and connection state. Ack timing pairs markAckStart with reportAck by the
 * same key, and stage timing pairs markStageStart with takeStageDuration. Both pairs remove the
 * start time when they read it. reportLag picks WARN or INFO from TimeoutPolicy and throttles
 * repeated warnings per op, stage and channel. Throttled warnings are downgraded to INFO rather
 * than dropped.
 */
package app.diag;

import android.os.SystemClock;

import com.chat.base.net.NetClient;
import com.lorvevan.wukongim.WKIM;
import com.lorvevan.wukongim.message.WKConnection;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Dispatcher;

import org.json.JSONObject;

public final class LagTracker {

    /**
     * Holds the first 16 hex characters of a random UUID, fixed for the process lifetime and
     * attached to every report.
     */
    public static final String sessionId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    /**
     * Stores the last WARN time per op|stage|channel key; entries are only ever added or replaced.
     */
    private static final ConcurrentHashMap<String, Long> lastReportTimes = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, Long> ackStartTimes = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, Long> stageStartTimes = new ConcurrentHashMap<>();

    /**
     * Failures while reading connection state are ignored, so the report is still logged without
     * these fields.
     */
    private static void addWkState(JSONObject json) {
        try {
            json.put("conn", WKIM.getInstance().getConnectionManager().getConnectStatus());
            json.put("sock", WKConnection.getInstance().isSocketOpen());
        } catch (Throwable ignore) {
        }
    }

    private static void addHttpStats(JSONObject json) {
        try {
            Dispatcher d = NetClient.getInstance().getHttpClient().dispatcher();
            json.put("http_run", d.runningCallsCount());
            json.put("http_queued", d.queuedCallsCount());
        } catch (Throwable ignore) {
        }
        try {
            Dispatcher d = NetClient.getInstance().getBackgroundHttpClient().dispatcher();
            json.put("http_bg_run", d.runningCallsCount());
            json.put("http_bg_queued", d.queuedCallsCount());
        } catch (Throwable ignore) {
        }
    }

    public static void reportAck(String cmn, String channelId, byte channelType, int sendStatus) {
        if (cmn == null) return;
        // Because the start is removed, a second ack for the same key, or an ack with no
        // markAckStart, reports nothing.
        Long t0 = ackStartTimes.remove(cmn);
        if (t0 == null) return;
        long dt = SystemClock.elapsedRealtime() - t0;

        JSONObject ext = new JSONObject();
        try {
            ext.put("cmn", cmn);
            ext.put("send_status", sendStatus);
        } catch (Exception ignore) {
        }

        reportLag("send_ack", "ack", sendStatus == 1 ? "ok" : "fail", dt, channelId, channelType, ext);
    }

    public static void markAckStart(String cmn) {
        if (cmn == null || cmn.isEmpty()) return;
        // Past 64 pending keys the whole map is cleared, so acks for keys started before the clear
        // are not reported.
        if (ackStartTimes.size() > 64) ackStartTimes.clear();
        ackStartTimes.put(cmn, SystemClock.elapsedRealtime());
    }

    public static void markStageStart(String stage) {
        if (stage == null || stage.isEmpty()) return;
        stageStartTimes.put(stage, SystemClock.elapsedRealtime());
    }

    public static void reportLag(String section, String subSection, String result, long costMs, String channelId, byte channelType, JSONObject extra) {
        // A passed extra object is filled in place, so the caller's JSONObject gains these fields.
        JSONObject json = (extra != null) ? extra : new JSONObject();

        try {
            json.put("op", section == null ? "" : section);
            json.put("stage", subSection == null ? "" : subSection);
            json.put("result", result == null ? "" : result);
            json.put("duration_ms", costMs);
            json.put("session", sessionId);
            if (channelId != null) json.put("ch", channelId);
            json.put("ch_type", channelType);
            addHttpStats(json);
            addWkState(json);
        } catch (Exception ignore) {
        }

        boolean alwaysWarn = TimeoutPolicy.isKnownAction(section) ||
                ("send_ack".equals(section) && "fail".equals(result));
        boolean warn = alwaysWarn || TimeoutPolicy.isOverTimeout(section, costMs);

        String throttleKey = (section == null ? "" : section) + "|" + (subSection == null ? "" : subSection) + "|" + (channelId == null ? "" : channelId);

        // Throttle repeated warnings for the same op/stage/channel
        if (warn) {
            long now = SystemClock.elapsedRealtime();
            Long prevObj = lastReportTimes.get(throttleKey);
            long prev = (prevObj == null) ? 0 : prevObj;
            // A tap warns on every call, and its critical timeout is 2000 ms, so a second tap
            // warning 500 ms later on the same key is logged at INFO. An http call of 1600 ms
            // passes its 1500 ms threshold, and repeats within 60 s are likewise downgraded. A
            // stored time of 0 means there was no earlier warning.
            boolean shouldReport = alwaysWarn
                    ? (prev <= 0L || (now - prev) >= TimeoutPolicy.getCriticalTimeout(section))
                    : TimeoutPolicy.isExpired(prev, now);
            if (!shouldReport) {
                warn = false;
            } else {
                lastReportTimes.put(throttleKey, now);
            }
        }

        // A null subSection prints as "null" here, although the JSON stores it as empty.
        String msg = (section == null ? "lag" : section) + " " + subSection + " " + costMs + "ms " + result;
        if (warn) {
            AppLog.warnWith("Lag", msg, json.toString());
        } else {
            AppLog.info("Lag", msg, json.toString());
        }
    }

    public static long takeStageDuration(String stage) {
        if (stage == null || stage.isEmpty()) return 0L;
        Long start = stageStartTimes.remove(stage);
        if (start == null) return 0L;
        // Returns 0 for an unknown or already taken stage, so each start can be read only once.
        return Math.max(0L, SystemClock.elapsedRealtime() - start);
    }
}
