// Stand-in for the IM client library (com.lorvevan.wukongim), written from the app's callers.
package com.lorvevan.wukongim.msgmodel;

import org.json.JSONObject;

/** Type 4: voice; timeTrad is the length in seconds. */
public class WKVoiceContent extends WKMediaMessageContent {
    public int timeTrad;

    public WKVoiceContent() {
        type = 4;
    }

    public WKVoiceContent(String localPath, int timeTrad) {
        this();
        this.localPath = localPath;
        this.timeTrad = timeTrad;
    }

    @Override
    public WKMessageContent decodeMsg(JSONObject json) {
        url = json.optString("url", "");
        timeTrad = json.optInt("timeTrad");
        return this;
    }

    @Override
    public JSONObject encodeMsg() {
        JSONObject json = encodeUrl(new JSONObject());
        try {
            json.put("timeTrad", timeTrad);
        } catch (Exception ignore) {
        }
        return json;
    }

    @Override
    public String getDisplayContent() {
        return "[语音]";
    }
}
