package com.chat.base.net.ud;

import com.chat.base.config.AppConfig;

import java.io.File;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Two-step upload of a channel's file: ask the server for an upload address for a new path
 * ({"url": ...}), then send the file there. Listeners hear the outcome on the main thread.
 */
public class FileUploader {
    private static final FileUploader instance = new FileUploader();

    public static FileUploader getInstance() {
        return instance;
    }

    public interface UploadUrlListener extends UploadUtils.OnUploadUrlListener {
    }

    public interface UploadListener extends UploadUtils.OnUploadListener {
    }

    /**
     * The file gets the path /channelType/channelId/random.ext; without an address the listener
     * hears an empty url.
     */
    public void getUploadFileUrl(String channelId, byte channelType, String localPath, UploadUtils.OnUploadUrlListener listener) {
        String name = new File(localPath == null ? "" : localPath).getName();
        // Keeps the extension with its dot: "a.tar.gz" gives ".gz", and a name without a dot gives
        // none.
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
        // A fresh random name each time, so two uploads of the same file never share a path.
        String path = "/" + channelType + "/" + channelId + "/" + UUID.randomUUID().toString().replace("-", "") + ext;
        // apiUrl must be an http or https URL or HttpUrl.get throws, and it must end in "/" for
        // this path to join.
        HttpUrl url = HttpUrl.get(AppConfig.apiUrl + "file/upload").newBuilder()
                .addQueryParameter("type", "chat").addQueryParameter("path", path).build();
        // path is passed on both outcomes so the caller can match the reply to its request.
        UploadUtils.getInstance().call(new Request.Builder().url(url).build(), "url",
                uploadUrl -> listener.onResult(uploadUrl, path), () -> listener.onResult("", path));
    }

    public void upload(String uploadUrl, String localPath, UploadListener listener) {
        UploadUtils.getInstance().upload(uploadUrl, localPath, listener);
    }
}
