package com.chat.base.entity;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * What a global search found: one page of messages, and the friends and groups matching the keyword.
 */
public class GlobalSearch {
    /**
     * Any list the server leaves out stays null after parsing.
     */
    public List<Message> messages;
    public List<Channel> friends;
    public List<Channel> groups;

    public static class Channel {
        public String channel_id;
        /**
         * A byte, like the IM client's channel types, so it compares directly with WKChannelType
         * values.
         */
        public byte channel_type;
        public String channel_name;
        public String channel_remark;
        public String avatar;
    }

    public static class Message {
        public String message_id;
        public long message_seq;
        public String from_uid;
        public String from_name;
        /**
         * The JSON key is content_type; in Java the field is contentType.
         */
        @SerializedName("content_type")
        public int contentType;
        /** The message content as sent (its JSON). */
        public JsonObject payload;
        public long timestamp;
        public Channel channel;
    }
}
