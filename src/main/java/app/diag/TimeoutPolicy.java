/*
 * Holds the per-operation numbers LagTracker uses: a warning threshold, the set of always-warn
 * operations, their repeat interval and a 60 s expiry for other warnings.
 */
package app.diag;

public final class TimeoutPolicy {

    public static long getThreshold(String section) {
        // Null or unlisted sections use 2000 ms, and a duration equal to the threshold already
        // counts as over.
        if (section == null) return 2000L;
        switch (section) {
            case "tap": return 800L;
            case "enter_chat":
            case "get_data":
            case "http": return 1500L;
            case "send_ack": return 3000L;
            default: return 2000L;
        }
    }

    public static boolean isOverTimeout(String section, long durationMs) {
        return durationMs >= getThreshold(section);
    }

    public static boolean isKnownAction(String section) {
        if (section == null) return false;
        return "chat_apply".equals(section) || "enter_chat".equals(section) || "tap".equals(section)
                || "http_core".equals(section) || "get_data".equals(section);
    }

    public static long getCriticalTimeout(String section) {
        // Returns 2000 ms for tap, enter_chat, get_data and chat_apply, and 15000 ms for all
        // others, including http_core and send_ack.
        return ("tap".equals(section) || "enter_chat".equals(section) || "get_data".equals(section)
                || "chat_apply".equals(section)) ? 2000L : 15000L;
    }

    public static boolean isExpired(long prev, long current) {
        return prev <= 0L || (current - prev) >= 60000L;
    }
}
