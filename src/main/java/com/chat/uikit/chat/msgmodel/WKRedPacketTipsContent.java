/*
 * Models a chat tip (type 2002) saying that one user received another user's red packet. decodeMsg
 * reads the JSON fields and, when a sender id is present, sets fromUID to that sender and also
 * writes it into the payload as "from_uid", so the tip is credited to the packet's sender.
 * encodeMsg writes the same keys back together with the type. getDisplayContent builds the tip
 * text, using getDisplayName to turn each uid into a name. writeToParcel and the Parcel
 * constructor must keep the same field order after the superclass data.
 */
package com.chat.uikit.chat.msgmodel;

import android.os.Parcel;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chat.base.config.ConfigHolder;
import com.lorvevan.wukongim.WKIM;
import com.lorvevan.wukongim.entity.WKChannel;
import com.lorvevan.wukongim.msgmodel.WKMessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包领取提示消息内容（提示谁领取了谁的红包）
 */
public class WKRedPacketTipsContent extends WKMessageContent {
    public String redPacketId;
    public String senderId;
    public String senderName;
    public String receiverId;
    public String receiverName;
    public double amount;
    public String message;

    public WKRedPacketTipsContent() {
        // The type number here must match the "type" value written in encodeMsg.
        this.type = 2002;
    }

    @Override
    public WKMessageContent decodeMsg(JSONObject jsonObject) {
        this.redPacketId = jsonObject.optString("red_packet_id");
        this.senderId = jsonObject.optString("sender_id");
        this.senderName = jsonObject.optString("sender_name");
        this.receiverId = jsonObject.optString("receiver_id");
        this.receiverName = jsonObject.optString("receiver_name");
        // A missing or non-numeric amount decodes as 0.
        this.amount = jsonObject.optDouble("amount", 0);
        this.message = jsonObject.optString("message", "");
        // 将发包人作为消息发送者
        if (!TextUtils.isEmpty(senderId)) {
            try {
                // This changes the caller's JSONObject as well as this instance.
                jsonObject.put("from_uid", senderId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An empty or missing sender_id leaves fromUID as it was.
            this.fromUID = senderId;
        }
        return this;
    }

    @NonNull
    @Override
    public JSONObject encodeMsg() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 2002);
            jsonObject.put("red_packet_id", this.redPacketId);
            jsonObject.put("sender_id", this.senderId);
            jsonObject.put("sender_name", this.senderName);
            jsonObject.put("receiver_id", this.receiverId);
            jsonObject.put("receiver_name", this.receiverName);
            jsonObject.put("amount", this.amount);
            jsonObject.put("message", this.message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String getDisplayContent() {
        // 若当前用户参与（发送/接收），显示你
        String myUid = com.chat.base.config.ConfigHolder.getInstance().getUid();
        // Each party is resolved on its own, so the current user shows as "你" whichever side they
        // are on.
        String receiver = getDisplayName(receiverId, myUid);
        String sender = getDisplayName(senderId, myUid);
        // The "自己的" wording is used only when both ids are present and equal; a null receiverId
        // uses the general form.
        if (receiverId != null && receiverId.equals(senderId)) {
            return receiver + " 领取了自己的 红包";
        }
        return receiver + " 领取了 " + sender + " 的 红包";
    }

    private String getDisplayName(String uid, String myUid) {
        // The order is: the current user, then the channel remark, then the channel name, then the
        // stored name from the payload, then the raw uid.
        if (uid != null && uid.equals(myUid)) return "你";
        WKChannel channel = WKIM.getInstance().getChannelManager().getChannel(uid, com.lorvevan.wukongim.entity.WKChannelType.PERSONAL);
        if (channel != null) {
            if (!TextUtils.isEmpty(channel.channelRemark)) return channel.channelRemark;
            if (!TextUtils.isEmpty(channel.channelName)) return channel.channelName;
        }
        String name = "";
        // The receiver is checked first, so when the sender and receiver ids are equal,
        // receiverName wins. For example, with no cached channel and receiverName "Li", the
        // receiver's uid gives "Li".
        if (uid != null && uid.equals(receiverId)) {
            name = receiverName;
        } else if (uid != null && uid.equals(senderId)) {
            name = senderName;
        }
        if (!TextUtils.isEmpty(name)) return name;
        // A null uid ends here as an empty string.
        return uid != null ? uid : "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The field order must match the reads in the Parcel constructor; reordering either side
        // mixes up the fields.
        dest.writeString(this.redPacketId);
        dest.writeString(this.senderId);
        dest.writeString(this.senderName);
        dest.writeString(this.receiverId);
        dest.writeString(this.receiverName);
        dest.writeDouble(this.amount);
        dest.writeString(this.message);
    }

    protected WKRedPacketTipsContent(Parcel in) {
        super(in);
        this.redPacketId = in.readString();
        this.senderId = in.readString();
        this.senderName = in.readString();
        this.receiverId = in.readString();
        this.receiverName = in.readString();
        this.amount = in.readDouble();
        this.message = in.readString();
    }

    public static final Creator<WKRedPacketTipsContent> CREATOR = new Creator<WKRedPacketTipsContent>() {
        @Override
        public WKRedPacketTipsContent createFromParcel(Parcel source) {
            return new WKRedPacketTipsContent(source);
        }

        @Override
        public WKRedPacketTipsContent[] newArray(int size) {
            return new WKRedPacketTipsContent[size];
        }
    };
}
