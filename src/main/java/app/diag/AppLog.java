/*
 * Sends each log entry to an optional pluggable sink and then to Logcat, with a level, tag,
 * message and JSON payload. The level helpers and logTuiKit all funnel into log.
 */
package app.diag;

import android.util.Log;

public class AppLog {

    public interface LogSink {
        void write(String level, String tag, String msg, String json);
    }

    /**
     * This field is static and unsynchronized. log reads it once into a local, so a concurrent
     * reset cannot null it between the check and the call.
     */
    public static LogSink sink;

    public static void info(String tag, String msg) {
        log("INFO", tag, msg, "{}");
    }

    public static void info(String tag, String msg, String json) {
        log("INFO", tag, msg, json);
    }

    public static void warn(String tag, String msg) {
        log("WARN", tag, msg, "{}");
    }

    public static void warnWith(String tag, String msg, String json) {
        log("WARN", tag, msg, json);
    }

    public static void error(String tag, String msg) {
        log("ERROR", tag, msg, "{}");
    }

    public static void log(String level, String tag, String msg, String json) {
        LogSink s = AppLog.sink;
        if (s != null) {
            try {
                s.write(level, tag, msg, json != null ? json : "{}");
            } catch (Throwable t) {
                // A throwing sink is reported here and the error is swallowed, so the Logcat line
                // below is still written.
                Log.println(Log .ERROR, tag, "WKLogBridge logger throw: "+t.getMessage()+" | orig="+msg);
            }
        }

        int prio = toAndroidPriority(level);
        Log.println(prio, tag, msg);
    }

    private static int toAndroidPriority(String level) {
        if ("ERROR".equals(level)) return Log.ERROR;
        if ("WARN".equals(level)) return Log.WARN;
        if ("DEBUG".equals(level)) return Log.DEBUG;
        // Unknown or null levels fall back to INFO.
        return Log.INFO;
    }

    public static void logTuiKit(String msg, String json) {
        String m = msg != null ? msg : "";
        String j = json != null ? json : "{}";
        // The checks are case-sensitive, so "Request failed" logs at WARN but "Slow query" stays
        // at INFO.
        if (m.contains("slow") || m.contains("mismatch") || m.contains("fail")) {
            AppLog.warnWith("TUIKit", m, j);
        } else {
            AppLog.info("TUIKit", m, j);
        }
    }
}
