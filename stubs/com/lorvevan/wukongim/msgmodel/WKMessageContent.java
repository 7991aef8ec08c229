// Stand-in for the IM client library (com.lorvevan.wukongim), written from the app's callers.
package com.lorvevan.wukongim.msgmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Base of all message contents. Subclasses set {@link #type} in their no-arg constructor, write
 * their fields in {@link #encodeMsg()} and read them back in {@link #decodeMsg(JSONObject)}; they
 * are made known with MsgManager.registerContentMsg. Subclasses that are parcelled call
 * super(in) / super.writeToParcel first.
 */
public class WKMessageContent implements Parcelable {
    public int type;
    public String fromUID;

    public WKMessageContent() {
    }

    protected WKMessageContent(Parcel in) {
        type = in.readInt();
        fromUID = in.readString();
    }

    public WKMessageContent decodeMsg(JSONObject jsonObject) {
        return this;
    }

    public JSONObject encodeMsg() {
        return new JSONObject();
    }

    /** Text shown for this message in lists and previews. */
    public String getDisplayContent() {
        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(fromUID);
    }
}
