/*
 * Gson turns it into the JSON that ConfigHolder stores and back, so the field names are the JSON
 * keys.
 */
package com.chat.base.entity;

/**
 * The signed-in user's profile and settings, kept by ConfigHolder.
 */
public class UserInfoEntity {
    public String uid;
    public String name;
    public String avatar;
    public String chat_pwd;
    public String lock_screen_pwd;
    public int lock_after_minute;
    /**
     * Gson builds through the no-arg constructor, so JSON without a setting key keeps this
     * all-zero default.
     */
    public UserSetting setting = new UserSetting();

    public static class UserSetting {
        public int search_by_phone;
        public int search_by_short;
        public int friend_verify;
        public int offline_protection;
        public int device_lock;
    }
}
