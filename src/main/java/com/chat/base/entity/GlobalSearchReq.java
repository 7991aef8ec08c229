package com.chat.base.entity;

import java.util.List;

/**
 * A global search: keyword, optionally within one channel, from one sender, of some content types
 * and within a time range (seconds, 0: unbounded), one page of messages at a time.
 */
public class GlobalSearchReq {
    public int only_message;
    public String keyword;
    public String channel_id;
    /**
     * An int here, where ChannelInfo and GlobalSearch.Channel hold the channel type as a byte.
     */
    public int channel_type;
    public String from_uid;
    public String topic;
    /**
     * A list of content type codes to match.
     */
    public List<Integer> content_type;
    public int page;
    public int limit;
    /**
     * Seconds. 0 on either end leaves that end open, e.g. start_time 0 with end_time 1700000000
     * means everything up to then.
     */
    public long start_time;
    public long end_time;

    public GlobalSearchReq(int only_message, String keyword, String channel_id, int channel_type, String from_uid,
                           String topic, List<Integer> content_type, int page, int limit, long start_time, long end_time) {
        this.only_message = only_message;
        this.keyword = keyword;
        this.channel_id = channel_id;
        this.channel_type = channel_type;
        this.from_uid = from_uid;
        this.topic = topic;
        this.content_type = content_type;
        this.page = page;
        this.limit = limit;
        this.start_time = start_time;
        this.end_time = end_time;
    }
}
