/*
 * Declares the user endpoints for Retrofit, along with the callback types that UserModel answers
 * through. The static getInstance returns that model. So UserService.getInstance().searchUser(key,
 * listener) runs the callback version, while a created service's searchUser(key) returns an
 * Observable. Commands answer with CommonResponse, queries with the bare object or list.
 */
package com.chat.uikit.user.service;

import com.chat.base.net.entity.CommonResponse;
import com.chat.uikit.enity.Device;
import com.google.gson.JsonObject;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The user API. Screens use it two ways: as a Retrofit service (ServiceFactory.createService) and
 * through getInstance(), the model that runs these requests and answers the callbacks below.
 */
public interface UserService {

    /**
     * Returns the UserModel singleton; it issues no request itself.
     */
    static UserModel getInstance() {
        return UserModel.getInstance();
    }

    /**
     * Each callback here gets code 200 with data on success, or the failing code and message with
     * null data.
     */
    interface UserListCallback {
        void onResult(int code, String msg, List<UserInfo> list);
    }

    interface DeviceListCallback {
        void onResult(int code, String msg, List<Device> list);
    }

    interface OnUserInfoListener {
        void onResult(int code, String msg, com.chat.uikit.enity.UserInfo userInfo);
    }

    interface OnSearchUserListener {
        void onResult(int code, String msg, List<com.chat.uikit.enity.UserInfo> list);
    }

    interface OnlineUsersListener {
        void onResult(int code, String msg, List<OnlineUser> list);
    }

    /** {chat_pwd, login_pwd} */
    @POST("user/chatpwd")
    Observable<CommonResponse> updateChatPwd(@Body JsonObject body);

    /**
     * The DELETE calls here send no body; the path alone sets what is removed.
     */
    @DELETE("user/chatpwd")
    Observable<CommonResponse> closeChatPwd();

    /** {old_password, new_password} */
    @PUT("user/updatepassword")
    Observable<CommonResponse> updatePassword(@Body JsonObject body);

    /**
     * A null groupNo is left out of the query.
     */
    @GET("users/{uid}")
    Observable<com.chat.uikit.enity.UserInfo> getUserInfo(@Path("uid") String uid, @Query("group_no") String groupNo);

    /** Users whose uid is the keyword or whose name contains it. */
    @GET("user/search")
    Observable<List<com.chat.uikit.enity.UserInfo>> searchUser(@Query("keyword") String keyword);

    @POST("user/online")
    Observable<List<OnlineUser>> getOnlineUsers(@Body List<String> uids);

    /**
     * Answers with this package's UserInfo, which holds uid and alias.
     */
    @GET("user/blacklists")
    Observable<List<UserInfo>> getBlacklist();

    @DELETE("user/blacklist/{uid}")
    Observable<CommonResponse> removeBlacklist(@Path("uid") String uid);

    /** {password} */
    @POST("user/destroy")
    Observable<CommonResponse> destroyAccount(@Body JsonObject body);

    @GET("user/devices")
    Observable<List<Device>> getDevices();

    @DELETE("user/devices/{device_id}")
    Observable<CommonResponse> deleteDevice(@Path("device_id") String deviceId);

    /** {key: value} */
    @PUT("user/my/setting")
    Observable<CommonResponse> updateSetting(@Body JsonObject body);

    /** {lock_after_minute} */
    @PUT("user/lock_after_minute")
    Observable<CommonResponse> setLockAfterMinute(@Body JsonObject body);

    /** {lock_screen_pwd, login_pwd} */
    @POST("user/lockscreenpwd")
    Observable<CommonResponse> setLockScreenPwd(@Body JsonObject body);

    @DELETE("user/lockscreenpwd")
    Observable<CommonResponse> closeLockScreenPwd();
}
