package com.chat.uikit.group.service;

import com.chat.base.net.entity.CommonResponse;
import com.chat.uikit.group.GroupEntity;
import com.google.gson.JsonObject;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * The group endpoints. Paths are relative to the base URL of the Retrofit instance that creates
 * this service.
 */
public interface GroupService {

    /** The groups the signed-in user belongs to, as a bare list. */
    @GET("group/my")
    Observable<List<GroupEntity>> getMyGroups();

    /**
     * The entity comes back bare, not wrapped in a CommonResponse.
     */
    @GET("groups/{group_no}")
    Observable<GroupEntity> getGroupInfo(@Path("group_no") String groupNo);

    /**
     * Same path as getGroupInfo with PUT. The body holds only the fields to change.
     */
    @PUT("groups/{group_no}")
    Observable<CommonResponse> updateGroupInfo(@Path("group_no") String groupNo, @Body JsonObject body);

    @PUT("groups/{group_no}/setting")
    Observable<CommonResponse> updateGroupSetting(@Path("group_no") String groupNo, @Body JsonObject body);

    /**
     * on is 1 to mute and 0 to unmute.
     */
    @POST("groups/{group_no}/forbidden/{on}")
    Observable<CommonResponse> groupForbidden(@Path("group_no") String groupNo, @Path("on") int on);

    /**
     * to_uid becomes the group's owner.
     */
    @POST("groups/{group_no}/transfer/{to_uid}")
    Observable<CommonResponse> transferGroupOwner(@Path("group_no") String groupNo, @Path("to_uid") String uid);

    /**
     * The body is a bare JSON array of uids.
     */
    @POST("groups/{group_no}/managers")
    Observable<CommonResponse> addGroupManagers(@Path("group_no") String groupNo, @Body List<String> uids);

    @HTTP(method = "DELETE", path = "groups/{group_no}/managers", hasBody = true)
    Observable<CommonResponse> removeGroupManagers(@Path("group_no") String groupNo, @Body List<String> uids);

    @POST("groups/{group_no}/disband")
    Observable<CommonResponse> disbandGroup(@Path("group_no") String groupNo);

    /** Who left the group and when ({uid, name, created_at}), newest first. */
    @GET("groups/{group_no}/exit_records")
    Observable<List<JsonObject>> getExitRecords(@Path("group_no") String groupNo);

    /** action is "add" or "remove". */
    @POST("groups/{group_no}/blacklist/{action}")
    Observable<CommonResponse> groupBlacklist(@Path("group_no") String groupNo, @Path("action") String action, @Body JsonObject body);

    /** The group's invitations and join requests with the given status (0 pending), under "data". */
    @GET("groups/{group_no}/invites")
    Observable<JsonObject> getInvites(@Path("group_no") String groupNo, @retrofit2.http.Query("status") int status);

    /** Body {"invite_nos": [...], "action": "agree" | "refuse"}. */
    @POST("groups/{group_no}/invites/batch_sure")
    Observable<CommonResponse> sureInvites(@Path("group_no") String groupNo, @Body JsonObject body);
}
