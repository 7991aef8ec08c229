/*
 * Wraps the favorite endpoints behind one shared instance, turning arguments into requests and
 * passing each outcome to a caller's callback. Each method builds its parameters and gets a
 * FavoriteApi from the inherited createService. It then hands the Observable to the inherited
 * request, along with a listener whose onSuccess and onFail both end in that one callback.
 */
package com.gardelia.rayway.favorite;

import com.chat.base.base.WKBaseModel;
import com.chat.base.net.ResultCallback;
import com.chat.base.net.HttpResponseListener;
import com.chat.base.net.entity.CommonResponse;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public class FavoriteRepository extends WKBaseModel {

    private FavoriteApi getApi() {
        return createService(FavoriteApi.class);
    }

    /**
     * The instance is built when this is first called, because InstanceHolder is initialised only
     * on first use.
     */
    public static FavoriteRepository getInstance() {
        return InstanceHolder.getInstance();
    }

    public interface FavoriteResultCallback {
        void onResult(int code, String msg, List<FavoriteEntity> list);
    }

    private static class InstanceHolder {
        private static final FavoriteRepository instance = new FavoriteRepository();

        static FavoriteRepository getInstance() {
            return instance;
        }
    }

    public void addFavorite(int type, String content, String cover_url, int second, int width, int height, String unique_key,
                            String author_uid, String author_name, String channel_id, String channel_name, int channel_type, ResultCallback callback) {
        JsonObject paramsJson = new JsonObject();
        paramsJson.addProperty("type", type);
        paramsJson.addProperty("content", content);
        paramsJson.addProperty("cover_url", cover_url);
        paramsJson.addProperty("second", second);
        paramsJson.addProperty("width", width);
        paramsJson.addProperty("height", height);
        paramsJson.addProperty("unique_key", unique_key);
        paramsJson.addProperty("author_uid", author_uid);
        paramsJson.addProperty("author_name", author_name);
        paramsJson.addProperty("channel_id", channel_id);
        paramsJson.addProperty("channel_name", channel_name);
        paramsJson.addProperty("channel_type", channel_type);
        // Both outcomes reach callback.onResult: the server's status and message on success, or
        // the failure status and message otherwise, so the callback must handle both.
        request(getApi().addFavorite(paramsJson), new HttpResponseListener<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse data) {
                callback.onResult(data.status, data.msg);
            }

            @Override
            public void onFail(int status, String msg) {
                callback.onResult(status, msg);
            }
        });
    }

    public void deleteFavorites(List<Long> ids, ResultCallback callback) {
        JsonObject paramsJson = new JsonObject();
        JsonArray jsonArray = new JsonArray();
        // A null ids list throws here; an empty list sends an empty ids array.
        for (Long id : ids) {
            jsonArray.add(id);
        }
        paramsJson.add("ids", jsonArray);
        request(getApi().deleteFavorite(paramsJson), new HttpResponseListener<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse data) {
                callback.onResult(data.status, data.msg);
            }

            @Override
            public void onFail(int status, String msg) {
                callback.onResult(status, msg);
            }
        });
    }

    public void listFavorites(int page, int limit, FavoriteResultCallback callback) {
        request(getApi().fetchFavorites(page, limit), new HttpResponseListener<List<FavoriteEntity>>() {
            @Override
            public void onSuccess(List<FavoriteEntity> list) {
                // Success always reports code 200 and an empty message, because the list body
                // carries no status; on failure the list is null, so callers must check it.
                callback.onResult(200, "", list);
            }

            @Override
            public void onFail(int status, String msg) {
                callback.onResult(status, msg, null);
            }
        });
    }

    /**
     * Private, so the holder's instance stays the only one.
     */
    private FavoriteRepository() {

    }
}
