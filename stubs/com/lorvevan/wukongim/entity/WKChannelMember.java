// Stand-in for the IM client library (com.lorvevan.wukongim), written from the app's callers.
package com.lorvevan.wukongim.entity;

/** One member of a channel (group). */
public class WKChannelMember {
    public String channelID;
    public byte channelType;
    public String memberUID;
    public String memberName;
    public String memberRemark;
    public String memberAvatarCacheKey;
    /** 1 owner, 2 admin, 0 member. */
    public int role;
    /** 2 = blacklisted. */
    public int status;
    /** 1 = robot. */
    public int robot;
}
