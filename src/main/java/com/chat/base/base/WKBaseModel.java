package com.chat.base.base;

import com.chat.base.net.HttpCallback;
import com.chat.base.net.HttpResponseListener;
import com.chat.base.net.ResultCallback;
import com.chat.base.net.entity.CommonResponse;
import com.chat.base.net.ServiceFactory;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import retrofit2.HttpException;

/**
 * Base of the app's server models: makes services and runs requests off the main thread,
 * answering on it. A failed request reports the HTTP status (or 0 with no answer) and its message.
 */
public class WKBaseModel {

    protected <T> T createService(Class<T> service) {
        return ServiceFactory.getInstance().create(service);
    }

    public <T> void request(Observable<T> observable, HttpResponseListener<T> listener) {
        // Work runs on the io scheduler; both success and failure always reach the listener on the
        // main thread.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onSuccess, e -> listener.onFail(codeOf(e), messageOf(e)));
    }

    public <T> void request(Observable<T> observable, HttpCallback<T> callback) {
        request(observable, new HttpResponseListener<T>() {
            @Override
            public void onSuccess(T result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onFail(code, msg);
            }
        });
    }

    /** Runs a request whose answer is a plain status: the callback gets its status and message, or the failure's. */
    protected void send(Observable<CommonResponse> observable, ResultCallback callback) {
        request(observable, new HttpResponseListener<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse result) {
                // status and msg come from the body unchecked, so a failure the server reports in
                // the body still arrives here.
                callback.onResult(result.status, result.msg);
            }

            @Override
            public void onFail(int code, String msg) {
                // code is the HTTP status, or 0 when there was no HTTP answer.
                callback.onResult(code, msg);
            }
        });
    }

    private static int codeOf(Throwable e) {
        // Any error without an HTTP answer, such as a timeout, gives 0.
        return e instanceof HttpException ? ((HttpException) e).code() : 0;
    }

    private static String messageOf(Throwable e) {
        if (e instanceof HttpException) {
            try {
                // Reading errorBody consumes it, so it can be read only once.
                okhttp3.ResponseBody body = ((HttpException) e).response().errorBody();
                // A missing body becomes "", which fails the object check below and falls back.
                String text = body == null ? "" : body.string();
                com.google.gson.JsonObject json = com.google.gson.JsonParser.parseString(text).getAsJsonObject();
                // E.g. an error body {"status":400,"msg":"bad amount"} gives "bad amount"; with no
                // "msg", the exception's message is used.
                if (json.has("msg")) return json.get("msg").getAsString();
            } catch (Exception ignored) {
                // not a JSON error body: fall back to the exception's own message
            }
        }
        // Never returns null; a null message becomes "".
        return e.getMessage() == null ? "" : e.getMessage();
    }
}
