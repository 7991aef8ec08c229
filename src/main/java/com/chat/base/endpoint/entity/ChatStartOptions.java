package com.chat.base.endpoint.entity;

import android.app.Activity;

/**
 * What the "chat_show_chat_view" endpoint opens: a channel, seen from an activity, optionally at
 * one message (tipsOrderSeq 0: the newest).
 */
public class ChatStartOptions {
    public final Activity activity;
    public final String channelId;
    public final byte channelType;
    public final long tipsOrderSeq;
    public final boolean isNewTask;

    /**
     * No field is checked here; a null activity or channelId reaches the endpoint as is.
     */
    public ChatStartOptions(Activity activity, String channelId, byte channelType, long tipsOrderSeq, boolean isNewTask) {
        this.activity = activity;
        this.channelId = channelId;
        this.channelType = channelType;
        this.tipsOrderSeq = tipsOrderSeq;
        this.isNewTask = isNewTask;
    }
}
