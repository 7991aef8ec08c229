/*
 * Holds one shared model that runs UserService requests through WKBaseModel. Each call creates the
 * Retrofit service and hands its Observable to request or send. For data calls, the
 * HttpResponseListener outcome becomes the matching UserService callback: code 200 with an empty
 * message and the result, or the failing code and message with null data. Calls that only report
 * success or failure go through send with a ResultCallback, and JSON bodies are built here with
 * Gson's JsonObject.
 */
package com.chat.uikit.user.service;

import com.chat.base.base.WKBaseModel;
import com.chat.base.net.HttpResponseListener;
import com.chat.base.net.ResultCallback;
import com.chat.uikit.enity.Device;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Runs the UserService requests (UserService.getInstance()) and answers on the main thread:
 * code 200 on success, else the HTTP status and the server's message.
 */
public class UserModel extends WKBaseModel {
    /**
     * Created when the class loads; every getInstance call returns this same object.
     */
    private static final UserModel instance = new UserModel();

    public static UserModel getInstance() {
        return instance;
    }

    /**
     * The service is created anew on each call rather than kept in a field.
     */
    private UserService service() {
        return createService(UserService.class);
    }


    public void getUserInfo(String uid, String groupNo, UserService.OnUserInfoListener listener) {
        request(service().getUserInfo(uid, groupNo), new HttpResponseListener<com.chat.uikit.enity.UserInfo>() {
            @Override
            public void onSuccess(com.chat.uikit.enity.UserInfo result) {
                // 200 is set here on any success, whatever status the server sent.
                listener.onResult(200, "", result);
            }

            @Override
            public void onFail(int code, String msg) {
                // Data is null on failure, so listeners check the code before reading it.
                listener.onResult(code, msg, null);
            }
        });
    }

    /**
     * The keyword goes to the server unchanged, an empty one included.
     */
    public void searchUser(String keyword, UserService.OnSearchUserListener listener) {
        request(service().searchUser(keyword), new HttpResponseListener<List<com.chat.uikit.enity.UserInfo>>() {
            @Override
            public void onSuccess(List<com.chat.uikit.enity.UserInfo> result) {
                listener.onResult(200, "", result);
            }

            @Override
            public void onFail(int code, String msg) {
                listener.onResult(code, msg, null);
            }
        });
    }

    /**
     * The uids go as the request body, not as query values.
     */
    public void getOnlineUsers(List<String> uids, UserService.OnlineUsersListener listener) {
        request(service().getOnlineUsers(uids), new HttpResponseListener<List<OnlineUser>>() {
            @Override
            public void onSuccess(List<OnlineUser> result) {
                listener.onResult(200, "", result);
            }

            @Override
            public void onFail(int code, String msg) {
                listener.onResult(code, msg, null);
            }
        });
    }

    /**
     * This list holds the service package's UserInfo (uid and alias), not the enity UserInfo used
     * by getUserInfo and searchUser.
     */
    public void getBlacklist(UserService.UserListCallback callback) {
        request(service().getBlacklist(), new HttpResponseListener<List<UserInfo>>() {
            @Override
            public void onSuccess(List<UserInfo> result) {
                callback.onResult(200, "", result);
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onResult(code, msg, null);
            }
        });
    }

    public void removeBlacklist(String uid, ResultCallback callback) {
        send(service().removeBlacklist(uid), callback);
    }

    public void destroyAccount(String password, ResultCallback callback) {
        // The body is {"password": password}.
        JsonObject body = new JsonObject();
        body.addProperty("password", password);
        send(service().destroyAccount(body), callback);
    }

    public void getDevices(UserService.DeviceListCallback callback) {
        request(service().getDevices(), new HttpResponseListener<List<Device>>() {
            @Override
            public void onSuccess(List<Device> result) {
                callback.onResult(200, "", result);
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onResult(code, msg, null);
            }
        });
    }

    public void deleteDevice(String deviceId, ResultCallback callback) {
        send(service().deleteDevice(deviceId), callback);
    }

    /** One of the user's settings (search_by_phone, friend_verify, device_lock, ...) set to value. */
    public void updateUserSetting(String key, int value, ResultCallback callback) {
        // key becomes the property name, so updateUserSetting("friend_verify", 1, cb) sends
        // {"friend_verify": 1}.
        JsonObject body = new JsonObject();
        body.addProperty(key, value);
        send(service().updateSetting(body), callback);
    }

    /**
     * Same request as updateUserSetting under a second name.
     */
    public void updateSetting(String key, int value, ResultCallback callback) {
        updateUserSetting(key, value, callback);
    }

    public void setLockAfterMinute(int minute, ResultCallback callback) {
        JsonObject body = new JsonObject();
        body.addProperty("lock_after_minute", minute);
        send(service().setLockAfterMinute(body), callback);
    }

    /**
     * Both passwords travel in one body, under lock_screen_pwd and login_pwd.
     */
    public void setLockScreenPwd(String lockScreenPwd, String loginPwd, ResultCallback callback) {
        JsonObject body = new JsonObject();
        body.addProperty("lock_screen_pwd", lockScreenPwd);
        body.addProperty("login_pwd", loginPwd);
        send(service().setLockScreenPwd(body), callback);
    }

    /**
     * The closing calls are DELETEs with no body.
     */
    public void closeChatPwd(ResultCallback callback) {
        send(service().closeChatPwd(), callback);
    }

    public void closeLockScreenPwd(ResultCallback callback) {
        send(service().closeLockScreenPwd(), callback);
    }
}
