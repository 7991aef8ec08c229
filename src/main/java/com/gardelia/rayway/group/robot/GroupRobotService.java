/*
 * Declares the Retrofit endpoints for a group's robot, each with the group number filled into a
 * path under groups/{group_no}/robot. The query is a GET, enable, disable and token reset are
 * POSTs with no body, and the update is a PUT carrying a JSON body. Responses come back as
 * Observables of a robot entity, a CommonResponse or a raw JsonObject, depending on the call.
 */
package com.gardelia.rayway.group.robot;

import com.chat.base.net.entity.CommonResponse;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * The paths have no leading slash, so Retrofit resolves them relative to the path of the
 * configured base URL.
 */
public interface GroupRobotService {
    /***
     * 查询当前群是否存在机器人
     * @param group_no 群编号
     */
    @GET("groups/{group_no}/robot")
    Observable<GroupRobotEntity> getGroupRobot(@Path("group_no") String group_no);

    /***
     * 启用群机器人
     * @param group_no 群编号
     */
    @POST("groups/{group_no}/robot/enable")
    Observable<GroupRobotEntity> enableGroupRobot(@Path("group_no") String group_no);

    /***
     * 关闭群机器人
     * @param group_no 群编号
     */
    @POST("groups/{group_no}/robot/disable")
    Observable<CommonResponse> disableGroupRobot(@Path("group_no") String group_no);

    /***
     * 重置群机器人的token
     * @param group_no 群编号
     */
    @POST("groups/{group_no}/robot/token/reset")
    Observable<JsonObject> resetGroupRobotToken(@Path("group_no") String group_no);

    /***
     * 修改群机器人的信息
     * @param group_no 群编号
     * @param param 修改的参数
     */
    @PUT("groups/{group_no}/robot")
    Observable<CommonResponse> updateGroupRobot(@Path("group_no") String group_no, @Body JsonObject param);
}
