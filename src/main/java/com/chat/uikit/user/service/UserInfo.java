package com.chat.uikit.user.service;

/**
 * A user in one of the signed-in user's lists (the blacklist): uid and the remark given them.
 */
public class UserInfo {
    public String uid;
    /**
     * The remark the signed-in user gave, not the user's own name.
     */
    public String alias;
}
