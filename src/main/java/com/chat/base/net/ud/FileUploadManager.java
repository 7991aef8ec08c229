package com.chat.base.net.ud;

/**
 * Uploads of chat attachments: an upload address per file, then the file itself.
 */
public class FileUploadManager {
    private static final FileUploadManager instance = new FileUploadManager();

    public static FileUploadManager getInstance() {
        return instance;
    }

    /**
     * Lets callers name the listener under this class; it adds nothing to OnUploadListener.
     */
    public interface UploadListener extends UploadUtils.OnUploadListener {
    }

    public void requestUploadUrl(String channelID, byte channelType, String localPath, UploadUtils.OnUploadUrlListener listener) {
        FileUploader.getInstance().getUploadFileUrl(channelID, channelType, localPath, listener);
    }

    /**
     * id is the caller's key for this file (a message's clientSeq, or a cover's random key); the
     * server does not need it.
     */
    public void uploadFile(String uploadUrl, String localPath, String id, UploadListener listener) {
        // id is not sent, so only the listener tells the caller which file finished.
        UploadUtils.getInstance().upload(uploadUrl, localPath, listener);
    }
}
