package com.chat.uikit.contacts.service;

import com.chat.base.base.WKBaseModel;
import com.chat.base.net.ResultCallback;
import com.chat.base.net.entity.CommonResponse;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * Contact (friend) requests: the signed-in user's settings for one contact.
 */
public class ContactsService extends WKBaseModel {
    private static final ContactsService instance = new ContactsService();

    public static ContactsService getInstance() {
        return instance;
    }

    interface Api {
        /**
         * The uid goes into the path, and the body carries the settings to change.
         */
        @PUT("friends/{uid}/setting")
        Observable<CommonResponse> updateSetting(@Path("uid") String uid, @Body JsonObject body);
    }

    /** Sets one setting (e.g. chat_pwd_on) of the contact uid to value. */
    public void updateSetting(String uid, String key, int value, ResultCallback callback) {
        JsonObject body = new JsonObject();
        // Each call sends exactly one property, e.g. key chat_pwd_on with value 1 sends
        // {"chat_pwd_on":1}.
        body.addProperty(key, value);
        // The result reaches callback through send.
        send(createService(Api.class).updateSetting(uid, body), callback);
    }
}
