/*
 * A channel named by its ID and type byte, both fixed when built.
 */
package com.chat.base.endpoint.entity;

public class ChannelInfo {
    private final String channelID;
    private final byte channelType;

    public ChannelInfo(String channelID, byte channelType) {
        this.channelID = channelID;
        this.channelType = channelType;
    }

    public String getChannelID() {
        return channelID;
    }

    public byte getChannelType() {
        return channelType;
    }
}
