package com.chat.uikit.user.service;

/**
 * A user's online state: online 1/0 and, when offline, the time (seconds) they went offline.
 */
public class OnlineUser {
    public String uid;
    public int online;
    /**
     * Seconds, so multiply by 1000 before building a Date.
     */
    public long last_offline;
}
