// Stand-in for the IM client library (com.lorvevan.wukongim), written from the app's callers.
package com.lorvevan.wukongim;

import com.lorvevan.wukongim.manager.CMDManager;
import com.lorvevan.wukongim.manager.ChannelManager;
import com.lorvevan.wukongim.manager.ChannelMembersManager;
import com.lorvevan.wukongim.manager.ConnectionManager;
import com.lorvevan.wukongim.manager.MsgManager;

/** Entry point: the logged-in user and the managers. All state is in memory. */
public final class WKIM {
    private static final WKIM INSTANCE = new WKIM();
    private final MsgManager msgManager = new MsgManager();
    private final ChannelManager channelManager = new ChannelManager();
    private final ChannelMembersManager channelMembersManager = new ChannelMembersManager();
    private final ConnectionManager connectionManager = new ConnectionManager();
    private final CMDManager cmdManager = new CMDManager();
    private volatile String uid = "";
    private volatile String token = "";

    private WKIM() {
    }

    public static WKIM getInstance() {
        return INSTANCE;
    }

    /** Sets the logged-in user; messages sent afterwards carry uid as fromUID. */
    public void init(String uid, String token) {
        this.uid = uid == null ? "" : uid;
        this.token = token == null ? "" : token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public MsgManager getMsgManager() {
        return msgManager;
    }

    public ChannelManager getChannelManager() {
        return channelManager;
    }

    public ChannelMembersManager getChannelMembersManager() {
        return channelMembersManager;
    }

    public ConnectionManager getConnectionManager() {
        return connectionManager;
    }

    public CMDManager getCmdManager() {
        return cmdManager;
    }
}
