// Stand-in for the IM client library (com.lorvevan.wukongim), written from the app's callers.
package com.lorvevan.wukongim.manager;

import android.text.TextUtils;

import com.lorvevan.wukongim.WKIM;
import com.lorvevan.wukongim.db.WKDBHelper;
import com.lorvevan.wukongim.interfaces.IConnectionStatus;
import com.lorvevan.wukongim.message.ConnectionFluencyPolicy;
import com.lorvevan.wukongim.message.WKConnection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Connection state and its listeners. There is no server: connecting needs only a logged-in user. */
public class ConnectionManager {
    private final Map<String, IConnectionStatus> listeners = new LinkedHashMap<>();

    public synchronized void addOnConnectionStatusListener(String key, IConnectionStatus listener) {
        if (key != null && listener != null) listeners.put(key, listener);
    }

    public int getConnectStatus() {
        return WKConnection.getInstance().getConnectStatus();
    }

    /** Connects (4 then 1), or fails with "ReasonAuthFail" when WKIM has no uid/token. */
    public void connection() {
        if (ConnectionFluencyPolicy.shouldSkipReconnect(true, getConnectStatus(), false, -1L)) return;
        if (TextUtils.isEmpty(WKIM.getInstance().getUid()) || TextUtils.isEmpty(WKIM.getInstance().getToken())) {
            setStatus(0, "ReasonAuthFail");
            return;
        }
        setStatus(4, "");
        setStatus(1, "");
        WKIM.getInstance().getMsgManager().flushHeldSends();
    }

    public void disconnect() {
        setStatus(0, "StopAll");
    }

    /** Sets the state and tells the listeners on the main thread. */
    public void setStatus(int code, String reason) {
        WKConnection.getInstance().setConnectStatus(code);
        List<IConnectionStatus> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners.values());
        }
        WKDBHelper.runOnMain(() -> {
            for (IConnectionStatus l : copy) l.onStatus(code, reason);
        });
    }
}
