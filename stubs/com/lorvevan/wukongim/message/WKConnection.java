// Stand-in for the IM client library (com.lorvevan.wukongim), written from the app's callers.
package com.lorvevan.wukongim.message;

/** The (server-less) socket: holds the connection state that ConnectionManager drives. */
public final class WKConnection {
    private static final WKConnection INSTANCE = new WKConnection();
    private volatile int connectStatus = 0;
    private volatile boolean socketOpen;

    private WKConnection() {
    }

    public static WKConnection getInstance() {
        return INSTANCE;
    }

    public boolean isSocketOpen() {
        return socketOpen;
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    /** Sets the state; the socket counts as open while connected, syncing or synced (1, 3, 6). */
    public void setConnectStatus(int status) {
        connectStatus = status;
        socketOpen = status == 1 || status == 3 || status == 6;
    }
}
