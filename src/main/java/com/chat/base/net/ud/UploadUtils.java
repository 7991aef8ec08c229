package com.chat.base.net.ud;

import android.os.Handler;
import android.os.Looper;

import com.chat.base.net.NetClient;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a local file to an upload address as multipart "file"; the server answers {"path": ...}.
 * Listeners hear the outcome on the main thread.
 */
public class UploadUtils {
    private static final UploadUtils instance = new UploadUtils();

    public static UploadUtils getInstance() {
        return instance;
    }

    public interface OnUploadListener {
        void onSuccess(String url);

        void onError();
    }

    public interface OnUploadUrlListener {
        void onResult(String uploadUrl, String fileUrl);
    }

    public void upload(String uploadUrl, String localPath, OnUploadListener listener) {
        File file = new File(localPath == null ? "" : localPath);
        // Bad input fails here: onError runs on the caller's thread instead of being posted to the
        // main thread.
        if (!file.isFile() || HttpUrl.parse(uploadUrl == null ? "" : uploadUrl) == null) {
            listener.onError();
            return;
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.parse("application/octet-stream")))
                .build();
        // The reply's "path" field is what onSuccess hears.
        call(new Request.Builder().url(uploadUrl).post(body).build(), "path", listener::onSuccess, listener::onError);
    }

    /**
     * Runs a request on the background client and answers on the main thread with the named
     * field of the JSON reply, or with onError for no answer, an error status or no such field.
     */
    void call(Request request, String field, Consumer<String> onResult, Runnable onError) {
        // OkHttp calls back on its own thread, so every outcome is posted through this handler.
        Handler main = new Handler(Looper.getMainLooper());
        NetClient.getInstance().getBackgroundHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(onError);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text;
                try {
                    // Reading the body can fail mid-stream; that is reported as an error too.
                    text = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    main.post(onError);
                    return;
                }
                String value = null;
                try {
                    // A non-2xx status, a non-object reply, a missing field or a JSON null all
                    // leave value null.
                    if (response.isSuccessful()) value = JsonParser.parseString(text).getAsJsonObject().get(field).getAsString();
                } catch (RuntimeException ignored) {
                    // not the expected JSON: reported as an error below
                }
                // Copied into an effectively final local so the lambda can capture it.
                String result = value;
                main.post(result == null ? onError : () -> onResult.accept(result));
            }
        });
    }
}
