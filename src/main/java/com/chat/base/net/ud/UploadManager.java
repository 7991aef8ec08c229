package com.chat.base.net.ud;

/**
 * Sends a local file to a given upload address (such as a group's avatar); the callback hears the
 * stored path on the main thread.
 */
public class UploadManager {
    private static final UploadManager instance = new UploadManager();

    public static UploadManager getInstance() {
        return instance;
    }

    public interface UploadCallback extends UploadUtils.OnUploadListener {
    }

    /**
     * Missing file or bad address: the callback hears onError at once, on the caller's thread.
     */
    public void upload(String uploadUrl, String localPath, UploadCallback callback) {
        UploadUtils.getInstance().upload(uploadUrl, localPath, callback);
    }
}
