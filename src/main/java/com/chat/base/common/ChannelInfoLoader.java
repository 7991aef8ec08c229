package com.chat.base.common;

import com.lorvevan.wukongim.WKIM;
import com.lorvevan.wukongim.entity.WKChannel;

/** Reloads a channel's info from the server through the IM client's fetch hook. */
public class ChannelInfoLoader {
    /**
     * Created eagerly when the class loads; every caller shares this one loader.
     */
    private static final ChannelInfoLoader instance = new ChannelInfoLoader();

    public static ChannelInfoLoader getInstance() {
        return instance;
    }

    public interface OnChannelRefreshed {
        void onRefreshed(WKChannel channel);
    }

    /** Asks for the channel again; the listener (may be null) hears the channel as now cached. */
    public void refreshChannel(String channelID, byte channelType, OnChannelRefreshed listener) {
        WKIM.getInstance().getChannelManager().fetchChannelInfo(channelID, channelType);
        // The listener is called on this thread, right after fetchChannelInfo returns, with
        // whatever getChannel gives at that moment.
        if (listener != null) listener.onRefreshed(WKIM.getInstance().getChannelManager().getChannel(channelID, channelType));
    }
}
