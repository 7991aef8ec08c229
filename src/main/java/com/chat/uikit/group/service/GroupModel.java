/*
 * Wraps the group endpoints of GroupService in callback-style calls on one shared instance. Most
 * methods build a request, sometimes with a small JSON body, and pass it to send along with the
 * caller's callback. getGroupEntity uses request instead. agreeApply chains two requests into one.
 */
package com.chat.uikit.group.service;

import com.chat.base.base.WKBaseModel;
import com.chat.base.net.HttpResponseListener;
import com.chat.base.net.ResultCallback;
import com.chat.base.net.entity.CommonResponse;
import com.chat.uikit.group.GroupEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;

/**
 * Process-wide singleton for the group endpoints. Every outcome, success or failure, reaches the
 * caller's callback with the server's status and message.
 */
public class GroupModel extends WKBaseModel {
    /**
     * Created eagerly when the class loads, and getInstance always returns this one object.
     */
    private static final GroupModel instance = new GroupModel();

    public static GroupModel getInstance() {
        return instance;
    }

    public interface IGetGroupEntity {
        void onResult(int code, String msg, GroupEntity groupEntity);
    }

    private GroupService service() {
        return createService(GroupService.class);
    }

    public void getGroupEntity(String groupNo, IGetGroupEntity listener) {
        request(service().getGroupInfo(groupNo), new HttpResponseListener<GroupEntity>() {
            @Override
            public void onSuccess(GroupEntity result) {
                // Success is reported as code 200 with an empty message. Failure passes null as
                // the entity, so callers should check the code before using the entity.
                listener.onResult(200, "", result);
            }

            @Override
            public void onFail(int code, String msg) {
                listener.onResult(code, msg, null);
            }
        });
    }

    /** Sets one of the group's switches (invite, forbidden_add_friend, chat_pwd_on...). */
    public void updateGroupSetting(String groupNo, String key, int value, ResultCallback callback) {
        JsonObject body = new JsonObject();
        // The body holds a single property named by key, so invite switched on is sent as
        // {"invite": 1}.
        body.addProperty(key, value);
        send(service().updateGroupSetting(groupNo, body), callback);
    }

    /** Changes one field of the group's info (name, notice, receipt...). */
    public void updateGroupInfo(String groupNo, String key, String value, ResultCallback callback) {
        JsonObject body = new JsonObject();
        // The value is always added as a JSON string, unlike updateGroupSetting, which sends an
        // int.
        body.addProperty(key, value);
        send(service().updateGroupInfo(groupNo, body), callback);
    }

    /** Mutes (1) or unmutes (0) everyone but the managers. */
    public void groupForbidden(String groupNo, int on, ResultCallback callback) {
        send(service().groupForbidden(groupNo, on), callback);
    }

    public void transferGroupOwner(String groupNo, String uid, ResultCallback callback) {
        send(service().transferGroupOwner(groupNo, uid), callback);
    }

    public void addGroupManagers(String groupNo, List<String> uids, ResultCallback callback) {
        send(service().addGroupManagers(groupNo, uids), callback);
    }

    public void removeGroupManagers(String groupNo, List<String> uids, ResultCallback callback) {
        send(service().removeGroupManagers(groupNo, uids), callback);
    }

    public void disbandGroup(String groupNo, ResultCallback callback) {
        send(service().disbandGroup(groupNo), callback);
    }

    /** action "add" puts the members on the group's blacklist, "remove" takes them off. */
    public void groupBlacklist(String groupNo, String action, List<String> uids, ResultCallback callback) {
        JsonObject body = new JsonObject();
        JsonArray array = new JsonArray();
        // The uids go under "uids" in the body while action travels in the path. An empty list
        // sends an empty array.
        for (String uid : uids) array.add(uid);
        body.add("uids", array);
        send(service().groupBlacklist(groupNo, action, body), callback);
    }

    /** Lets the user in: agrees to the group's pending requests that name uid (404 when there is none). */
    public void agreeApply(String groupNo, String uid, ResultCallback callback) {
        // Fetches the pending (status 0) invites, then scans every item of every invite under
        // data. Each invite that has an item with a matching uid adds its invite_no, so one uid
        // can approve several invites.
        send(service().getInvites(groupNo, 0).flatMap(json -> {
            JsonObject body = new JsonObject();
            JsonArray nos = new JsonArray();
            for (com.google.gson.JsonElement e : json.getAsJsonArray("data")) {
                for (com.google.gson.JsonElement item : e.getAsJsonObject().getAsJsonArray("items")) {
                    if (uid.equals(item.getAsJsonObject().get("uid").getAsString())) nos.add(e.getAsJsonObject().get("invite_no"));
                }
            }
            // When nothing matches, no second request is made, and a local response with status
            // 404 goes to the callback instead.
            if (nos.isEmpty()) {
                CommonResponse none = new CommonResponse();
                none.status = 404;
                none.msg = "没有待处理的申请";
                return Observable.just(none);
            }
            // When there are matches, the body becomes {"invite_nos": [...], "action": "agree"}
            // and one sureInvites call answers for all of them.
            body.add("invite_nos", nos);
            body.addProperty("action", "agree");
            return service().sureInvites(groupNo, body);
        }), callback);
    }

}
