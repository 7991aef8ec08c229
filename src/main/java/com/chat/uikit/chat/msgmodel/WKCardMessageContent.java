/*
 * Chat message content that wraps one card object and sets type 15 in its constructor. The card
 * travels as the "card" key of the message JSON through decodeMsg and encodeMsg. In a Parcel it
 * travels as its JSON text, through writeToParcel and the Parcel constructor, which must read in
 * the order the writer writes. getDisplayContent derives the preview text from the card's title.
 */
package com.chat.uikit.chat.msgmodel;

import android.os.Parcel;

import androidx.annotation.NonNull;

import com.chat.base.AppInitManager;
import com.chat.uikit.ResourceIds;
import com.lorvevan.wukongim.msgmodel.WKMessageContent;

import org.json.JSONException;
import org.json.JSONObject;

public class WKCardMessageContent extends WKMessageContent {
    public WKCardMessageContent() {
        type = 15;
    }

    public WKMessageCardContent card;

    @Override
    public WKMessageContent decodeMsg(JSONObject jsonObject) {
        // A null object or a missing "card" key leaves any existing card unchanged; the instance
        // itself is always returned.
        if (jsonObject != null) {
            JSONObject card_json = jsonObject.optJSONObject("card");
            if (card_json != null) {
                card = new WKMessageCardContent(card_json);
            }
        }
        return this;
    }

    @Override
    public String getDisplayContent() {
        String title = "";
        if (card != null) {
            // getDataString yields "" when the card has no data or no title, so title is never
            // null here.
            title = card.getDataString("title");
        }
        if (!title.isEmpty()) {
            return title;
        }
        // With no card, or an empty title, the preview falls back to the app's card-message string
        // resource.
        return AppInitManager.getInstance().getApplication().getString(ResourceIds.string.card_message);
    }
    @NonNull
    @Override
    public JSONObject encodeMsg() {
        JSONObject jsonObject=new JSONObject();
        try {
            // With no card, the result is an empty JSON object.
            if(card!=null) {
                jsonObject.put("card", card.encode());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    public static final Creator<WKCardMessageContent> CREATOR = new Creator<WKCardMessageContent>() {
        @Override
        public WKCardMessageContent createFromParcel(Parcel in) {
            return new WKCardMessageContent(in);
        }

        @Override
        public WKCardMessageContent[] newArray(int size) {
            return new WKCardMessageContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // An absent card is written as an empty string, which the Parcel constructor reads back as
        // no card.
        dest.writeString(card != null ? card.encode().toString() : "");
    }
    protected WKCardMessageContent(Parcel in) {
        super(in);
        String cardStr = in.readString();
        // Malformed JSON is caught and printed, which leaves card null.
        if (null != cardStr && !cardStr.isEmpty()) {
            try {
                this.card = new WKMessageCardContent(new JSONObject(cardStr));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
