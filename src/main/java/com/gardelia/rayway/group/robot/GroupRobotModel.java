/*
 * Gives callers a callback API over the group-robot HTTP endpoints: query, enable, disable, reset
 * token and update name and avatar. Each method takes a Retrofit call from GroupRobotService,
 * hands it with an HttpResponseListener to the inherited request, and turns the success or failure
 * into a simple listener call. One instance is shared through a holder class. Success codes are
 * not uniform: entity and token callbacks always get a fixed 200, while disable and update pass on
 * the server's own status and message.
 */
package com.gardelia.rayway.group.robot;

import com.chat.base.base.WKBaseModel;
import com.chat.base.net.HttpResponseListener;
import com.chat.base.net.ResultCallback;
import com.chat.base.net.entity.CommonResponse;
import com.google.gson.JsonObject;

/**
 * 群机器人功能
 */
public class GroupRobotModel extends WKBaseModel {

    /**
     * A private constructor makes getInstance the only way to get an instance.
     */
    private GroupRobotModel() {
    }

    public static GroupRobotModel getInstance() {
        return GroupRobotModelBinder.getInstance();
    }

    /**
     * The JVM creates the nested holder's instance when getInstance first touches this class, so
     * the singleton is built lazily, once and thread-safely, without locking.
     */
    private static class GroupRobotModelBinder {

        private static final GroupRobotModel instance = new GroupRobotModel();

        static GroupRobotModel getInstance() {
            return instance;
        }

    }

    /**
     * Called once per request, so each method asks the base model for a fresh service proxy.
     */
    private GroupRobotService getService() {
        return createService(GroupRobotService.class);
    }

    /**
     * 查询群机器人
     *
     * @param groupNo 群编号
     * @param iGetGroupRobotListener 查询结果回调
     */
    public void getGroupRobot(String groupNo, IGetGroupRobotListener iGetGroupRobotListener) {
        // On success the listener gets a fixed 200 and an empty message. On failure it gets the
        // server's code and message with a null entity, so callers must check the code before
        // using the entity.
        request(getService().getGroupRobot(groupNo), new HttpResponseListener<GroupRobotEntity>() {
            @Override
            public void onSuccess(GroupRobotEntity groupRobotEntity) {
                iGetGroupRobotListener.onResult(200, "", groupRobotEntity);
            }

            @Override
            public void onFail(int code, String msg) {
                iGetGroupRobotListener.onResult(code, msg, null);
            }
        });
    }

    /**
     * Shared by getGroupRobot and enableGroupRobot, since both endpoints return a full robot
     * entity.
     */
    public interface IGetGroupRobotListener {
        void onResult(int code, String msg, GroupRobotEntity entity);
    }

    /**
     * 启用机器人
     *
     * @param groupNo 群编号
     * @param iGetGroupRobotListener 结果回调
     */
    public void enableGroupRobot(String groupNo, IGetGroupRobotListener iGetGroupRobotListener) {
        // Enabling returns the robot's entity, reported with the same 200-or-null mapping as the
        // query.
        request(getService().enableGroupRobot(groupNo), new HttpResponseListener<GroupRobotEntity>() {
            @Override
            public void onSuccess(GroupRobotEntity groupRobotEntity) {
                iGetGroupRobotListener.onResult(200, "", groupRobotEntity);
            }

            @Override
            public void onFail(int code, String msg) {
                iGetGroupRobotListener.onResult(code, msg, null);
            }
        });
    }

    /**
     * 禁用机器人
     *
     * @param groupNo 群编号
     * @param iResultListener 结果回调
     */
    public void disableGroupRobot(String groupNo, ResultCallback iResultListener) {
        // Unlike the query, success forwards the status and msg carried in the CommonResponse body
        // instead of a fixed 200. A success callback can therefore report whatever status the
        // server put in the body.
        request(getService().disableGroupRobot(groupNo), new HttpResponseListener<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse commonResponse) {
                iResultListener.onResult(commonResponse.status, commonResponse.msg);
            }

            @Override
            public void onFail(int code, String msg) {
                iResultListener.onResult(code, msg);
            }
        });
    }

    /**
     * 重置机器人的token
     *
     * @param groupNo 群编号
     * @param iResetTokenListener 结果回调
     */
    public void resetToken(String groupNo, IResetTokenListener iResetTokenListener) {
        request(getService().resetGroupRobotToken(groupNo), new HttpResponseListener<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                // The reply is read as a raw JsonObject, not an entity. If it has no "token" key,
                // the listener still gets 200 but with a null token.
                iResetTokenListener.onResult(200, "", jsonObject.has("token") ? jsonObject.get("token").getAsString() : null);
            }

            @Override
            public void onFail(int code, String msg) {
                iResetTokenListener.onResult(code, msg, null);
            }
        });
    }

    public interface IResetTokenListener {
        /**
         * @param code  状态吗
         * @param msg   消息
         * @param token token
         */
        void onResult(int code, String msg, String token);
    }

    /**
     * 修改机器人信息
     *
     * @param groupNo     群编号
     * @param robotName   机器人名称
     * @param robotAvatar 机器人头像
     * @param iResultListener 结果回调
     */
    public void updateGroupRobot(String groupNo, String robotName, String robotAvatar, ResultCallback iResultListener) {
        // Both keys are always added and match the entity's robot_name and robot_avatar serialized
        // names, so the request sends the name and avatar together.
        JsonObject object = new JsonObject();
        object.addProperty("robot_name", robotName);
        object.addProperty("robot_avatar", robotAvatar);
        request(getService().updateGroupRobot(groupNo, object), new HttpResponseListener<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse commonResponse) {
                iResultListener.onResult(commonResponse.status, commonResponse.msg);
            }

            @Override
            public void onFail(int code, String msg) {
                iResultListener.onResult(code, msg);
            }
        });
    }

}
