// Stand-in for the IM client library (com.lorvevan.wukongim), written from the app's callers.
package com.lorvevan.wukongim.msgmodel;

import android.os.Parcel;

import org.json.JSONObject;

/** A content with an attachment: localPath before upload, url (remote) after. */
public class WKMediaMessageContent extends WKMessageContent {
    public String url;
    public String localPath;

    public WKMediaMessageContent() {
    }

    protected WKMediaMessageContent(Parcel in) {
        super(in);
        url = in.readString();
        localPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(url);
        dest.writeString(localPath);
    }

    /** Puts url into json (the local path stays on this device). */
    protected JSONObject encodeUrl(JSONObject json) {
        try {
            json.put("url", url);
        } catch (Exception ignore) {
        }
        return json;
    }
}
