/*
 * Models a screenshot tip message (type 2003) whose only payload is a text content string. The
 * same string is encoded to JSON, shown as the display text and written to a Parcel after the
 * superclass data.
 */
package com.chat.uikit.chat.msgmodel;

import android.os.Parcel;

import androidx.annotation.NonNull;

import com.lorvevan.wukongim.msgmodel.WKMessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 截图提示消息内容
 */
public class WKScreenshotTipsContent extends WKMessageContent {
    public String content;

    public WKScreenshotTipsContent() {
        this.type = 2003;
    }

    @Override
    public WKMessageContent decodeMsg(JSONObject jsonObject) {
        // A missing key decodes as an empty string, not null.
        this.content = jsonObject.optString("content", "");
        return this;
    }

    @NonNull
    @Override
    public JSONObject encodeMsg() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the content key is written here.
            jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String getDisplayContent() {
        // The stored text is shown as is; it can be null after default construction.
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.content);
    }

    protected WKScreenshotTipsContent(Parcel in) {
        super(in);
        // Reads in the same order writeToParcel writes.
        this.content = in.readString();
    }

    public static final Creator<WKScreenshotTipsContent> CREATOR = new Creator<WKScreenshotTipsContent>() {
        @Override
        public WKScreenshotTipsContent createFromParcel(Parcel source) {
            return new WKScreenshotTipsContent(source);
        }

        @Override
        public WKScreenshotTipsContent[] newArray(int size) {
            return new WKScreenshotTipsContent[size];
        }
    };
}
