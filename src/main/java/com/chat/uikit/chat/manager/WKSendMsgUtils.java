/*
 * Sends chat messages through the IM client and turns their media attachments into remote URLs.
 * sendMessage builds the send options (client number, robot ID, receipt setting), fires the
 * "send_message" endpoint with them, then hands content and channel to the IM message manager.
 * sendMessages feeds a list into sendMessage on a timer. uploadChatAttachment first requests an
 * upload URL and then uploads the local file, writing the resulting remote URL into the content
 * before reporting to the listener. The video path chains a cover upload and a video upload
 * through uploadVideo.
 */
package com.chat.uikit.chat.manager;

import android.text.TextUtils;

import app.diag.LagTracker;

import com.chat.base.endpoint.EndpointManager;
import com.chat.base.endpoint.entity.SendMessageEvent;
import com.chat.base.net.ud.FileUploadManager;
import com.lorvevan.wukongim.WKIM;
import com.lorvevan.wukongim.entity.WKChannel;
import com.lorvevan.wukongim.entity.WKMsg;
import com.lorvevan.wukongim.entity.WKSendOptions;
import com.lorvevan.wukongim.interfaces.IUploadAttacResultListener;
import com.lorvevan.wukongim.msgmodel.WKMediaMessageContent;
import com.lorvevan.wukongim.msgmodel.WKVideoContent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class WKSendMsgUtils {

    private WKSendMsgUtils() {

    }

    /**
     * The holder class loads on the first getInstance call, so the shared instance is created
     * lazily and once.
     */
    private static class SendMsgUtilsBinder {
        private final static WKSendMsgUtils utils = new WKSendMsgUtils();
    }

    public static WKSendMsgUtils getInstance() {
        return SendMsgUtilsBinder.utils;
    }

    public void sendMessage(WKMsg msg) {
        WKSendOptions options = new WKSendOptions();
        options.robotID = msg.robotID;
        // Reuses msg.clientMsgNO when it is set; otherwise a random UUID with its dashes stripped
        // (32 hex characters) becomes the client number for both the ack timing and the send.
        if (!TextUtils.isEmpty(msg.clientMsgNO)) {
            options.clientMsgNO = msg.clientMsgNO;
        } else {
            options.clientMsgNO = UUID.randomUUID().toString().replaceAll("-", "");
        }
        // The ack of this client number is timed from here (LagTracker.reportAck).
        LagTracker.markAckStart(options.clientMsgNO);
        WKChannel channel = msg.getChannelInfo();
        // With no channel info attached, a channel is built from the message's channelID and
        // channelType, and the receipt setting is then read from that new object.
        if (channel == null) {
            channel = new WKChannel(msg.channelID, msg.channelType);
        }
        options.setting.receipt = channel.receipt;
        // The endpoint event fires before the actual send and carries the same options object the
        // IM client then receives.
        EndpointManager.getInstance().invoke("send_message", new SendMessageEvent(channel, options));
        WKIM.getInstance().getMsgManager().sendWithOptions(msg.baseContentMsgModel, channel, options);
    }

    /**
     * Sends each entry as a new message, one every 150 ms, starting immediately on the Timer's
     * background thread. For example, three entries go out at 0, 150 and 300 ms. An empty list
     * returns before any timer is created.
     */
    public void sendMessages(List<SendMsgEntity> list) {
        if (list.isEmpty()) {
            return;
        }
        // Single-element arrays let the anonymous TimerTask update the timer reference and the
        // index, because captured locals must be effectively final.
        Timer[] timer = {new Timer()};
        int[] i = {0};
        timer[0].schedule(new TimerTask() {
            @Override
            public void run() {
                // On the run for the last index the timer is cancelled first, but that run still
                // finishes and sends the last entry; no further runs follow.
                if (i[0] == list.size() - 1) {
                    timer[0].cancel();
                    timer[0] = null;
                }
                // Only channel, type and content are copied from the entry, so sendMessage
                // generates a fresh client number for each one.
                WKMsg msg = new WKMsg();
                msg.channelID = list.get(i[0]).wkChannel.channelID;
                msg.channelType = list.get(i[0]).wkChannel.channelType;
                msg.type = list.get(i[0]).messageContent.type;
                msg.baseContentMsgModel = list.get(i[0]).messageContent;
                sendMessage(msg);
                i[0]++;
            }
        }, 0, 150);

    }

    /** The IM client's attachment-upload hook (TSApplication registers it). */
    public void uploadChatAttachment(WKMsg msg, IUploadAttacResultListener l) {
        // Reports through l whether the content now has a remote URL. Message types not listed in
        // this switch return without calling l.
        switch (msg.type) {
            // media message types that carry a single uploadable file
            case 2:
            case 3:
            case 4:
            case 6:
            case 8:
                WKMediaMessageContent mediaMessageContent = (WKMediaMessageContent) msg.baseContentMsgModel;
                // Content that already has a url is reported as uploaded, with no network work.
                if (!TextUtils.isEmpty(mediaMessageContent.url)) {
                    l.onUploadResult(true, mediaMessageContent);
                } else {
                    if (!TextUtils.isEmpty(mediaMessageContent.localPath)) {
                        // Two steps: request an upload URL for this channel and local file, then
                        // upload the file to it. An empty upload URL is reported as a failure.
                        FileUploadManager.getInstance().requestUploadUrl(msg.channelID, msg.channelType, mediaMessageContent.localPath, (uploadUrl, path) -> {
                            if (!TextUtils.isEmpty(uploadUrl)) {
                                // The message's clientSeq, as a string, is the third upload
                                // argument. On success the remote URL is stored in the content
                                // before it is reported.
                                FileUploadManager.getInstance().uploadFile(uploadUrl, mediaMessageContent.localPath, String.valueOf(msg.clientSeq), new FileUploadManager.UploadListener() {
                                    @Override
                                    public void onSuccess(String remoteFileUrl) {
                                        mediaMessageContent.url = remoteFileUrl;
                                        l.onUploadResult(true, mediaMessageContent);
                                    }

                                    @Override
                                    public void onError() {
                                        l.onUploadResult(false, mediaMessageContent);
                                    }
                                });
                            } else {
                                l.onUploadResult(false, mediaMessageContent);
                            }
                        });
                    } else {
                        // Neither url nor localPath is set, so there is nothing to upload.
                        l.onUploadResult(false, msg.baseContentMsgModel);
                    }
                }
                break;
            // video: upload the cover first, then the video file
            case 5: {
                WKVideoContent content = (WKVideoContent) msg.baseContentMsgModel;
                // Only when both cover and url are already present is the video reported done
                // without uploading.
                if (!TextUtils.isEmpty(content.cover) && !TextUtils.isEmpty(content.url)) {
                    l.onUploadResult(true, msg.baseContentMsgModel);
                } else {
                    if (TextUtils.isEmpty(content.cover)) {
                        // The cover is uploaded from coverLocalPath under a random dash-free UUID.
                        // uploadVideo starts only after content.cover holds the cover's remote
                        // URL, so a cover failure ends the chain before the video.
                        FileUploadManager.getInstance().requestUploadUrl(msg.channelID, msg.channelType, content.coverLocalPath, (uploadUrl, path) -> {
                            if (!TextUtils.isEmpty(uploadUrl)) {
                                FileUploadManager.getInstance().uploadFile(uploadUrl, content.coverLocalPath, UUID.randomUUID().toString().replaceAll("-", ""), new FileUploadManager.UploadListener() {
                                    @Override
                                    public void onSuccess(String remoteFileUrl) {
                                        content.cover = remoteFileUrl;
                                        uploadVideo(msg, content, l);
                                    }

                                    @Override
                                    public void onError() {
                                        l.onUploadResult(false, msg.baseContentMsgModel);
                                    }
                                });
                            } else {
                                l.onUploadResult(false, msg.baseContentMsgModel);
                            }
                        });
                    } else {
                        // The cover is already uploaded: only the video goes.
                        uploadVideo(msg, content, l);
                    }
                }
            }
            break;
        }
    }

    /**
     * Uploads content.localPath and stores the remote URL in content.url. Content is the same
     * object as msg.baseContentMsgModel, so the message itself carries the URL after success.
     */
    private void uploadVideo(WKMsg msg, WKVideoContent content, IUploadAttacResultListener l) {
        FileUploadManager.getInstance().requestUploadUrl(msg.channelID, msg.channelType, content.localPath, (videoUploadUrl, videoPath) -> {
            if (TextUtils.isEmpty(videoUploadUrl)) {
                l.onUploadResult(false, content);
                return;
            }
            FileUploadManager.getInstance().uploadFile(videoUploadUrl, content.localPath, String.valueOf(msg.clientSeq), new FileUploadManager.UploadListener() {
                @Override
                public void onSuccess(String remoteFileUrl) {
                    content.url = remoteFileUrl;
                    l.onUploadResult(true, content);
                }

                @Override
                public void onError() {
                    l.onUploadResult(false, content);
                }
            });
        });
    }
}
