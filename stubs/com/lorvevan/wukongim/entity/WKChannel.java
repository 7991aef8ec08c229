// Stand-in for the IM client library (com.lorvevan.wukongim), written from the app's callers.
package com.lorvevan.wukongim.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/** A chat channel (a user for PERSONAL, a group for GROUP), kept by ChannelManager. */
public class WKChannel implements Parcelable {
    public String channelID = "";
    public byte channelType;
    public String channelName = "";
    public String channelRemark = "";
    public String avatar = "";
    public String avatarCacheKey = "";
    /** 1 = read receipts on. */
    public int receipt;
    /** App-side extras; a Map so callers may assign any map. */
    public Map<String, Object> localExtra;
    /** Extras from the server. */
    public Map<String, Object> remoteExtraMap;

    public WKChannel() {
    }

    public WKChannel(String channelID, byte channelType) {
        this.channelID = channelID;
        this.channelType = channelType;
    }

    @SuppressWarnings("unchecked")
    protected WKChannel(Parcel in) {
        channelID = in.readString();
        channelType = in.readByte();
        channelName = in.readString();
        channelRemark = in.readString();
        avatar = in.readString();
        avatarCacheKey = in.readString();
        receipt = in.readInt();
        localExtra = in.readHashMap(WKChannel.class.getClassLoader());
        remoteExtraMap = in.readHashMap(WKChannel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channelID);
        dest.writeByte(channelType);
        dest.writeString(channelName);
        dest.writeString(channelRemark);
        dest.writeString(avatar);
        dest.writeString(avatarCacheKey);
        dest.writeInt(receipt);
        dest.writeMap(localExtra == null ? null : new HashMap<>(localExtra));
        dest.writeMap(remoteExtraMap == null ? null : new HashMap<>(remoteExtraMap));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WKChannel> CREATOR = new Creator<WKChannel>() {
        @Override
        public WKChannel createFromParcel(Parcel in) {
            return new WKChannel(in);
        }

        @Override
        public WKChannel[] newArray(int size) {
            return new WKChannel[size];
        }
    };
}
