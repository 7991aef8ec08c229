package com.chat.base.config;

import android.text.TextUtils;

import com.chat.base.entity.UserInfoEntity;
import com.google.gson.Gson;

/**
 * The signed-in session: token, uid and the user's profile, kept in the app's preferences.
 */
public class ConfigHolder {
    public static final ConfigHolder instance = new ConfigHolder();
    /**
     * instance and current are the same object, and the static method instance() returns it too.
     */
    public static final ConfigHolder current = instance;

    public static ConfigHolder getInstance() {
        return instance;
    }

    public static ConfigHolder instance() {
        return instance;
    }

    public String getToken() {
        // Reads as "" rather than null when no token is stored, because getSP defaults to "".
        return WKSharedPreferencesUtil.getInstance().getSP("wk_token");
    }

    public void setToken(String token) {
        WKSharedPreferencesUtil.getInstance().putSP("wk_token", token);
    }

    public String getUid() {
        return WKSharedPreferencesUtil.getInstance().getSP("wk_uid");
    }

    public void setUid(String uid) {
        WKSharedPreferencesUtil.getInstance().putSP("wk_uid", uid);
    }

    /**
     * Same value as getUid; the two names read the same key.
     */
    public String getUserId() {
        return getUid();
    }

    /**
     * The salt lock-screen PINs are hashed with: SetLockScreenPwdActivity stores md5(pin + uid).
     */
    public String getPwdSalt() {
        return getUid();
    }

    public void setChatPwd(String chatPwd) {
        WKSharedPreferencesUtil.getInstance().putSP("wk_chat_pwd", chatPwd);
    }

    /**
     * Uids that contact pickers leave out (comma separated); none unless stored.
     */
    public String getUnVisibleUids() {
        return WKSharedPreferencesUtil.getInstance().getSP("wk_unvisible_uids");
    }

    /**
     * Never null: a user with no stored profile gets an empty one carrying the uid.
     */
    public UserInfoEntity getUserInfo() {
        String json = WKSharedPreferencesUtil.getInstance().getSP("wk_user_info");
        // An empty stored string skips Gson, and JSON that parses to null also falls through to
        // the empty profile below.
        UserInfoEntity entity = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserInfoEntity.class);
        if (entity == null) {
            entity = new UserInfoEntity();
            // The fallback is not saved; each call builds a fresh one until saveUserInfo runs.
            entity.uid = getUid();
        }
        return entity;
    }

    public void saveUserInfo(UserInfoEntity entity) {
        WKSharedPreferencesUtil.getInstance().putSP("wk_user_info", new Gson().toJson(entity));
    }
}
