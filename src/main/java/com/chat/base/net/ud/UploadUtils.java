package com.chat.base.net.ud;

import com.chat.base.net.NetClient;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a local file to an upload address as multipart "file"; the server answers {"path": ...}.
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
        if (!file.isFile()) {
            listener.onError();
            return;
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.parse("application/octet-stream")))
                .build();
        NetClient.getInstance().getOkHttpClient().newCall(new Request.Builder().url(uploadUrl).post(body).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        listener.onError();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String text = response.body() == null ? "" : response.body().string();
                        if (!response.isSuccessful()) {
                            listener.onError();
                            return;
                        }
                        try {
                            listener.onSuccess(JsonParser.parseString(text).getAsJsonObject().get("path").getAsString());
                        } catch (RuntimeException e) {
                            listener.onError();
                        }
                    }
                });
    }
}
