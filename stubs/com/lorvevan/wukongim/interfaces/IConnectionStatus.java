// Stand-in for the IM client library (com.lorvevan.wukongim), written from the app's callers.
package com.lorvevan.wukongim.interfaces;

/**
 * Connection status: 0 fail/disconnected, 1 connected, 2 kicked, 3 syncing, 4 connecting,
 * 5 no network, 6 sync completed.
 */
public interface IConnectionStatus {
    void onStatus(int code, String reason);
}
