package com.chat.base.config;

import android.text.TextUtils;

import com.lorvevan.wukongim.entity.WKChannelType;

/**
 * Where the app's HTTP backend lives. The base URL is a setting: the system property
 * "rayway.baseUrl" (or setBaseUrl at run time) points it at a server; by default it is loopback.
 */
public class AppConfig {
    public static String baseUrl = System.getProperty("rayway.baseUrl", "http://127.0.0.1:8090/");
    /**
     * apiUrl is derived once here; setBaseUrl keeps the two in step.
     */
    public static String apiUrl = baseUrl + "v1/";

    public static void setBaseUrl(String url) {
        baseUrl = url.endsWith("/") ? url : url + "/";
        apiUrl = baseUrl + "v1/";
    }

    /**
     * A relative path from the server becomes a full address; a full address or local file stays.
     */
    public static String getFullUrl(String url) {
        if (TextUtils.isEmpty(url)) return "";
        // Anything starting with "http" (so "https" too), an absolute path or a file: URI is
        // returned unchanged; e.g. "a/b.png" becomes apiUrl + "a/b.png".
        if (url.startsWith("http") || url.startsWith("/") || url.startsWith("file:")) return url;
        return apiUrl + url;
    }

    /**
     * The avatar address the server serves for a group.
     */
    public static String avatarUrl(String groupNo) {
        return apiUrl + "groups/" + groupNo + "/avatar";
    }

    /**
     * The avatar address of a channel: a group's or a user's.
     */
    public static String getAvatarUrl(String channelId, byte channelType) {
        return channelType == WKChannelType.GROUP ? avatarUrl(channelId) : apiUrl + "users/" + channelId + "/avatar";
    }
}
