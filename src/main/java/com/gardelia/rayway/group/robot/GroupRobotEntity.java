/*
 * Gson maps the snake_case JSON keys named in the annotations onto these fields, and keys missing
 * from a response leave the empty-string defaults in place, with status left at 0.
 */
package com.gardelia.rayway.group.robot;

import com.google.gson.annotations.SerializedName;

/**
 * 机器人信息类
 */
public class GroupRobotEntity {
    @SerializedName("group_no")
    public String groupNo = ""; // 机器人所在群组
    @SerializedName("robot_uid")
    public String robotUID = ""; // 机器人uid
    @SerializedName("status")
    public int status; // 机器人状态
    @SerializedName("token")
    public String token = ""; // 机器人token
    @SerializedName("robot_name")
    public String robotName = ""; // 机器人名字
    @SerializedName("robot_avatar")
    public String robotAvatar = ""; // 机器人头像

}
