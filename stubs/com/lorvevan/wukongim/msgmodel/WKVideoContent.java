// Stand-in for the IM client library (com.lorvevan.wukongim), written from the app's callers.
package com.lorvevan.wukongim.msgmodel;

import org.json.JSONObject;

/** Type 5: video with a cover image; second is the length, size the file size in bytes. */
public class WKVideoContent extends WKMediaMessageContent {
    public String cover;
    public String coverLocalPath;
    public long second;
    public long size;

    public WKVideoContent() {
        type = 5;
    }

    @Override
    public WKMessageContent decodeMsg(JSONObject json) {
        url = json.optString("url", "");
        cover = json.optString("cover", "");
        second = json.optLong("second");
        size = json.optLong("size");
        return this;
    }

    @Override
    public JSONObject encodeMsg() {
        JSONObject json = encodeUrl(new JSONObject());
        try {
            json.put("cover", cover);
            json.put("second", second);
            json.put("size", size);
        } catch (Exception ignore) {
        }
        return json;
    }

    @Override
    public String getDisplayContent() {
        return "[视频]";
    }
}
