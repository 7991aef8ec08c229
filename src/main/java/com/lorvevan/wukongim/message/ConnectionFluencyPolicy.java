/*
 * Static timing and state rules for reconnect and send-retry decisions. Connection states are
 * plain ints, and the three constants are millisecond windows.
 */
package com.lorvevan.wukongim.message;

public final class ConnectionFluencyPolicy {

    /** 网络恢复后重连的防抖间隔 */
    public static final long NET_RESTORE_DEBOUNCE_MS = 1500L;

    /** 重置后的重连保护窗口 */
    public static final long RECONNECT_GUARD_MS = 12_000L;

    /** 等待连接地址的时长 */
    public static final long ADDRESS_WAIT_MS = 10_000L;

    private ConnectionFluencyPolicy() {}

    public static boolean shouldHoldSendRetry(int connState) {
        // Only states 3 and 4 hold retries; every other value lets them go ahead.
        return connState == 3 || connState == 4;
    }

    public static boolean isUsableNetwork(boolean transportWifi, boolean transportCellular,
                                          boolean transportEthernet, boolean transportBluetooth,
                                          boolean transportVpn) {
        return transportWifi || transportCellular || transportEthernet
                || transportBluetooth || transportVpn;
    }

    public static boolean shouldReconnectAfterNetRestore(long offlineMs) {
        // The check is inclusive: exactly 1500 ms offline reconnects, and 1499 ms does not.
        return offlineMs >= NET_RESTORE_DEBOUNCE_MS;
    }

    /** 处于重置保护窗口内，或已在连接且状态为 1/3/4/6 时跳过重连 */
    public static boolean shouldSkipReconnect(boolean connecting, int connState,
                                              boolean troubleResetGuard, long resetElapsedMs) {
        // A negative elapsed time turns the guard off. The window is half-open, so 11999 ms skips
        // and 12000 ms does not.
        if (troubleResetGuard && resetElapsedMs >= 0L && resetElapsedMs < RECONNECT_GUARD_MS) {
            return true;
        }
        // When not connecting, a reconnect is allowed whatever the state.
        if (!connecting) {
            return false;
        }
        return connState == 1 || connState == 3 || connState == 6 || connState == 4;
    }
}
