package com.chat.uikit.enity;

/**
 * A user as the server describes them; group_member is set when asked within a group.
 */
public class UserInfo {
    public String uid;
    public String name;
    /**
     * Null unless the user was requested within a group.
     */
    public GroupMember group_member;

    public static class GroupMember {
        public String name;
    }
}
