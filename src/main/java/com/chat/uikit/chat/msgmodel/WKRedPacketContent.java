/*
 * Red packet message content that sets type 2001 in its constructor. decodeMsg copies snake_case
 * JSON keys into the public fields, applying defaults, and reads an optional card. encodeMsg
 * writes them back together with a "type" key. The Parcel writer and constructor move the same
 * fields in one fixed, shared order. getDisplayContent picks the preview text from message.
 */
package com.chat.uikit.chat.msgmodel;

import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.lorvevan.wukongim.msgmodel.WKMessageContent;

import org.json.JSONException;
import org.json.JSONObject;

public class WKRedPacketContent extends WKMessageContent {
    public WKRedPacketContent() {
        type = 2001;
    }

    /** 红包ID */
    public String redPacketId;
    /** 发送者UID */
    public String senderId;
    /** 发送者昵称 */
    public String senderName;
    /** 祝福语 */
    public String message;
    /** 总金额 */
    public double totalAmount;
    /** 总个数 */
    public int totalCount;
    /** 剩余个数 */
    public int remainingCount;
    /** 状态 */
    public String status;
    /** 红包类型 */
    public String typeName;
    /** 支付方式 */
    public String paymentMethod;
    /** 指定接收者UID */
    public String targetUid;
    /** 创建时间 */
    public String createdAt;
    /** 过期时间 */
    public String expiredAt;
    /** 卡片数据 */
    public WKMessageCardContent card;

    @Override
    public WKMessageContent decodeMsg(JSONObject jsonObject) {
        // jsonObject is dereferenced directly, so it must be non-null. Keys read with optString
        // and no fallback become "" when missing.
        redPacketId = jsonObject.optString("red_packet_id");
        senderId = jsonObject.optString("sender_id");
        senderName = jsonObject.optString("sender_name");
        message = jsonObject.optString("message");
        totalAmount = jsonObject.optDouble("total_amount", 0);
        totalCount = jsonObject.optInt("total_count", 0);
        remainingCount = jsonObject.optInt("remaining_count", 0);
        // Defaults for absent keys are status "active", type name "normal", payment method
        // "points", and "" for the target and the two times.
        status = jsonObject.optString("status", "active");
        typeName = jsonObject.optString("type_name", "normal");
        paymentMethod = jsonObject.optString("payment_method", "points");
        targetUid = jsonObject.optString("target_uid", "");
        createdAt = jsonObject.optString("created_at", "");
        expiredAt = jsonObject.optString("expired_at", "");

        // Without a "card" key the existing card is kept, which is null on a fresh instance.
        JSONObject card_json = jsonObject.optJSONObject("card");
        if (card_json != null) {
            card = new WKMessageCardContent(card_json);
        }
        // The debug line is only built when the "RedPacket" tag is loggable at DEBUG; three of
        // five left prints as "remaining=3/5".
        if (Log.isLoggable("RedPacket", Log.DEBUG)) {
            Log.d("RedPacket", "[RP-Decode] redPacketId=" + redPacketId
                    + " status=" + status + " remaining=" + remainingCount + "/" + totalCount);
        }
        return this;
    }

    @NonNull
    @Override
    public JSONObject encodeMsg() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The payload carries its own "type" key next to the fields, and decodeMsg does not
            // read it back.
            jsonObject.put("type", 2001);
            // Null string fields are dropped by put rather than written, while the three numeric
            // fields are always present.
            jsonObject.put("red_packet_id", redPacketId);
            jsonObject.put("sender_id", senderId);
            jsonObject.put("sender_name", senderName);
            jsonObject.put("message", message);
            jsonObject.put("total_amount", totalAmount);
            jsonObject.put("total_count", totalCount);
            jsonObject.put("remaining_count", remainingCount);
            jsonObject.put("status", status);
            jsonObject.put("type_name", typeName);
            jsonObject.put("payment_method", paymentMethod);
            jsonObject.put("target_uid", targetUid);
            jsonObject.put("created_at", createdAt);
            jsonObject.put("expired_at", expiredAt);
            if (card != null) {
                jsonObject.put("card", card.encode());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String getDisplayContent() {
        // 优先显示红包实际 message，缺省或占位文案时使用默认祝福语
        if (!TextUtils.isEmpty(message) && !"祝福语".equals(message)) {
            return message;
        }
        // After decoding a payload with no "message" key, message is "", so this default greeting
        // is returned.
        return "恭喜发财，大吉大利";
    }

    // MARK: - Parcelable

    public static final Creator<WKRedPacketContent> CREATOR = new Creator<WKRedPacketContent>() {
        @Override
        public WKRedPacketContent createFromParcel(Parcel in) {
            return new WKRedPacketContent(in);
        }

        @Override
        public WKRedPacketContent[] newArray(int size) {
            return new WKRedPacketContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // After the superclass data come thirteen field values and then the card, in exactly the
        // order the Parcel constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeString(redPacketId);
        dest.writeString(senderId);
        dest.writeString(senderName);
        dest.writeString(message);
        dest.writeDouble(totalAmount);
        dest.writeInt(totalCount);
        dest.writeInt(remainingCount);
        dest.writeString(status);
        dest.writeString(typeName);
        dest.writeString(paymentMethod);
        dest.writeString(targetUid);
        dest.writeString(createdAt);
        dest.writeString(expiredAt);
        // writeParcelable records the card's class so readParcelable can rebuild it through its
        // CREATOR; a null card is written and read back as null.
        dest.writeParcelable(card, flags);
    }

    protected WKRedPacketContent(Parcel in) {
        super(in);
        redPacketId = in.readString();
        senderId = in.readString();
        senderName = in.readString();
        message = in.readString();
        totalAmount = in.readDouble();
        totalCount = in.readInt();
        remainingCount = in.readInt();
        status = in.readString();
        typeName = in.readString();
        paymentMethod = in.readString();
        targetUid = in.readString();
        createdAt = in.readString();
        expiredAt = in.readString();
        // The card's class loader is passed so that its CREATOR can be found when the card is
        // read.
        card = in.readParcelable(WKMessageCardContent.class.getClassLoader());
    }
}
