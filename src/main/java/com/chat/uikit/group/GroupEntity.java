package com.chat.uikit.group;

/**
 * A group as the server describes it: its number, name and the settings its managers switch
 * (1 on, 0 off).
 */
public class GroupEntity {
    /**
     * Field names follow the server's JSON keys, snake_case included.
     */
    public String group_no;
    public String name;
    public int invite;
    public int forbidden;
    public int forbidden_add_friend;
    public int allow_view_history_msg;
    public int receipt;
}
