/*
 * Card payload made of three strings (version, type, layout) and three JSON parts (data, actions,
 * style). decode fills it from JSON with defaults and encode turns it back into JSON. Typed
 * getters read single keys from data or style and return fallbacks instead of null. In a Parcel it
 * travels as six strings, with each JSON part flattened to text.
 */
package com.chat.uikit.chat.msgmodel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息卡片
 */
public class WKMessageCardContent implements Parcelable {
    public String version;
    public String type;
    public String layout;
    public JSONArray actions;
    public JSONObject style;
    public JSONObject data;

    public void decode(JSONObject jsonObject) {
        if (jsonObject == null) return;
        // Missing keys get defaults: version "1.0", type "" and layout "vertical". The three JSON
        // parts stay null when they are absent or of another JSON type. A null argument leaves
        // every field as it was.
        this.version = jsonObject.optString("version", "1.0");
        this.type = jsonObject.optString("type", "");
        this.layout = jsonObject.optString("layout", "vertical");
        this.data = jsonObject.optJSONObject("data");
        this.actions = jsonObject.optJSONArray("actions");
        this.style = jsonObject.optJSONObject("style");
    }

    public JSONObject encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json's put drops a key whose value is null, so null fields are omitted. After a
            // round trip through decode they come back with their defaults; for example, a null
            // layout becomes "vertical".
            jsonObject.put("version", version);
            jsonObject.put("type", type);
            jsonObject.put("layout", layout);
            jsonObject.put("data", data);
            jsonObject.put("actions", actions);
            jsonObject.put("style", style);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    public String getDataString(String key) {
        // Returns "" both when data is missing and when the key is absent, so callers can test
        // isEmpty without a null check.
        if (data == null) return "";
        return data.optString(key, "");
    }

    public String getDataString(String key, String defaultValue) {
        if (data == null) return defaultValue;
        return data.optString(key, defaultValue);
    }
    /**
     * The numeric getters return 0 when data or the key is missing.
     */
    public int getDataInt(String key) {
        if (data == null) return 0;
        return data.optInt(key, 0);
    }

    public double getDataDouble(String key) {
        if (data == null) return 0;
        return data.optDouble(key, 0);
    }
    /**
     * The style getters follow the same pattern as the data getters, with "" or the given default
     * as the fallback.
     */
    public String getStyleString(String key) {
        if (style == null) return "";
        return style.optString(key, "");
    }
    public String getStyleString(String key,String defaultString) {
        if (style == null) return defaultString;
        return style.optString(key, defaultString);
    }
    public JSONObject firstAction() {
        // Returns null when there are no actions, and also when the first element is not a JSON
        // object.
        if (actions == null || actions.length() == 0) return null;
        return actions.optJSONObject(0);
    }

    @NonNull
    @Override
    public String toString() {
        // The text is the encoded JSON, so null parts are omitted here as they are in encode.
        return encode().toString();
    }

    // MARK: - Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the read order of the Parcel constructor, so changing one requires
        // changing the other.
        dest.writeString(version);
        dest.writeString(type);
        dest.writeString(layout);
        // Null JSON parts are written as "" and read back as null.
        dest.writeString(data != null ? data.toString() : "");
        dest.writeString(actions != null ? actions.toString() : "");
        dest.writeString(style != null ? style.toString() : "");
    }

    protected WKMessageCardContent(Parcel in) {
        this.version = in.readString();
        this.type = in.readString();
        this.layout = in.readString();
        String dataStr = in.readString();
        String actionsStr = in.readString();
        String styleStr = in.readString();
        // One try covers all three parses, so a parse error in data skips the later parses and
        // leaves actions and style null too.
        try {
            if (null != dataStr && !dataStr.isEmpty()) {
                this.data = new JSONObject(dataStr);
            }
            if (null != actionsStr && !actionsStr.isEmpty()) {
                this.actions = new JSONArray(actionsStr);
            }
            if (null != styleStr && !styleStr.isEmpty()) {
                this.style = new JSONObject(styleStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static final Creator<WKMessageCardContent> CREATOR = new Creator<WKMessageCardContent>() {
        @Override
        public WKMessageCardContent createFromParcel(Parcel in) {
            return new WKMessageCardContent(in);
        }

        @Override
        public WKMessageCardContent[] newArray(int size) {
            return new WKMessageCardContent[size];
        }
    };

    public WKMessageCardContent() {
    }

    /**
     * Equivalent to decode on a fresh instance, so a null object leaves every field null.
     */
    public WKMessageCardContent(JSONObject jsonObject) {
        decode(jsonObject);
    }

}
