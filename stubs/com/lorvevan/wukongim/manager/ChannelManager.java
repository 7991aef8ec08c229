// Stand-in for the IM client library (com.lorvevan.wukongim), written from the app's callers.
package com.lorvevan.wukongim.manager;

import android.text.TextUtils;

import com.lorvevan.wukongim.db.MainThreadDbPolicy;
import com.lorvevan.wukongim.entity.WKChannel;
import com.lorvevan.wukongim.interfaces.IFetchChannelInfo;

import java.util.HashMap;
import java.util.Map;

/** Channels keyed by (channelID, channelType). */
public class ChannelManager {
    private final Map<String, WKChannel> channels = new HashMap<>();
    private volatile IFetchChannelInfo fetcher;

    static String key(String channelID, int channelType) {
        return MainThreadDbPolicy.memberChannelBucketKey(channelID, channelType);
    }

    /** The cached channel, or null. */
    public synchronized WKChannel getChannel(String channelID, byte channelType) {
        return channels.get(key(channelID, channelType));
    }

    /** The cached channels of one type (personal channels are the user's contacts). */
    public synchronized java.util.List<WKChannel> getChannels(byte channelType) {
        java.util.List<WKChannel> out = new java.util.ArrayList<>();
        for (WKChannel c : channels.values()) if (c.channelType == channelType) out.add(c);
        return out;
    }

    /** Stores (or replaces) the channel. */
    public void saveOrUpdateChannel(WKChannel channel) {
        if (channel == null || TextUtils.isEmpty(channel.channelID)) return;
        synchronized (this) {
            channels.put(key(channel.channelID, channel.channelType), channel);
        }
    }

    /** Asks the registered fetch hook (the app's backend) to load the channel; no hook, no fetch. */
    public void fetchChannelInfo(String channelID, byte channelType) {
        IFetchChannelInfo f = fetcher;
        if (f != null && !TextUtils.isEmpty(channelID)) f.onFetch(channelID, channelType);
    }

    public void setOnFetchChannelInfo(IFetchChannelInfo fetcher) {
        this.fetcher = fetcher;
    }

    /** Sets a new avatar cache key on a cached channel (so avatar caches reload). */
    public void updateAvatarCacheKey(String channelID, byte channelType, String avatarCacheKey) {
        WKChannel channel = getChannel(channelID, channelType);
        if (channel == null) return;
        channel.avatarCacheKey = avatarCacheKey;
    }
}
