// Stand-in for the IM client library (com.lorvevan.wukongim), written from the app's callers.
package com.lorvevan.wukongim.interfaces;

/**
 * Hook the app registers with ChannelManager.setOnFetchChannelInfo: it loads the channel from its
 * own backend and hands it back with ChannelManager.saveOrUpdateChannel.
 */
public interface IFetchChannelInfo {
    void onFetch(String channelID, byte channelType);
}
