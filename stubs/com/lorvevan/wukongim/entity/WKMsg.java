// Stand-in for the IM client library (com.lorvevan.wukongim), written from the app's callers.
package com.lorvevan.wukongim.entity;

import android.text.TextUtils;

import com.lorvevan.wukongim.WKIM;
import com.lorvevan.wukongim.msgmodel.WKMessageContent;

/** One message, stored by MsgManager. */
public class WKMsg {
    public String channelID;
    public byte channelType;
    /** Content type, see WKMessageContent.type. */
    public int type;
    public WKMessageContent baseContentMsgModel;
    /** Raw content JSON. */
    public String content;
    /** Client-side unique id, set on send when empty. */
    public String clientMsgNO;
    /** Client-side sequence, set on send. */
    public long clientSeq;
    public String robotID;
    public String fromUID;
    /** 0 sending, 1 sent, 2 failed (other failures 3, 4, 13). */
    public int status;
    public int isDeleted;
    /** Server sequence within the channel (set on ack); 0 while unsent. */
    public int messageSeq;
    /** Local display order within the channel. */
    public long orderSeq;
    /** Seconds since the epoch. */
    public long timestamp;
    public String messageID;
    public WKMsgSetting setting = new WKMsgSetting();
    private WKChannel channelInfo;
    private WKChannel from;

    public WKChannel getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(WKChannel channelInfo) {
        this.channelInfo = channelInfo;
    }

    /** The sender's channel: the one set, else the cached personal channel of fromUID (may be null). */
    public WKChannel getFrom() {
        if (from == null && !TextUtils.isEmpty(fromUID)) {
            return WKIM.getInstance().getChannelManager().getChannel(fromUID, WKChannelType.PERSONAL);
        }
        return from;
    }

    public void setFrom(WKChannel from) {
        this.from = from;
    }
}
