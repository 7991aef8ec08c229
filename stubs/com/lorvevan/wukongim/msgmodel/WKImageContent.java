// Stand-in for the IM client library (com.lorvevan.wukongim), written from the app's callers.
package com.lorvevan.wukongim.msgmodel;

import org.json.JSONObject;

/** Type 2: image. */
public class WKImageContent extends WKMediaMessageContent {
    public int width;
    public int height;

    public WKImageContent() {
        type = 2;
    }

    public WKImageContent(String localPath) {
        this();
        this.localPath = localPath;
    }

    @Override
    public WKMessageContent decodeMsg(JSONObject json) {
        url = json.optString("url", "");
        width = json.optInt("width");
        height = json.optInt("height");
        return this;
    }

    @Override
    public JSONObject encodeMsg() {
        JSONObject json = encodeUrl(new JSONObject());
        try {
            json.put("width", width);
            json.put("height", height);
        } catch (Exception ignore) {
        }
        return json;
    }

    @Override
    public String getDisplayContent() {
        return "[图片]";
    }
}
