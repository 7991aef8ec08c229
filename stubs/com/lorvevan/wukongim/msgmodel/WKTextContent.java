// Stand-in for the IM client library (com.lorvevan.wukongim), written from the app's callers.
package com.lorvevan.wukongim.msgmodel;

import org.json.JSONObject;

/** Type 1: plain text. */
public class WKTextContent extends WKMessageContent {
    public String content;

    public WKTextContent() {
        type = 1;
    }

    public WKTextContent(String content) {
        this();
        this.content = content;
    }

    @Override
    public WKMessageContent decodeMsg(JSONObject json) {
        content = json.optString("content", "");
        return this;
    }

    @Override
    public JSONObject encodeMsg() {
        JSONObject json = new JSONObject();
        try {
            json.put("content", content);
        } catch (Exception ignore) {
        }
        return json;
    }

    @Override
    public String getDisplayContent() {
        return content == null ? "" : content;
    }
}
