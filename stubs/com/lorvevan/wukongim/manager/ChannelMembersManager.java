// Stand-in for the IM client library (com.lorvevan.wukongim), written from the app's callers.
package com.lorvevan.wukongim.manager;

import android.text.TextUtils;

import com.lorvevan.wukongim.db.MainThreadDbPolicy;
import com.lorvevan.wukongim.db.WKDBHelper;
import com.lorvevan.wukongim.entity.WKChannelMember;
import com.lorvevan.wukongim.interfaces.IChannelMemberResult;
import com.lorvevan.wukongim.interfaces.IGetChannelMemberListResult;
import com.lorvevan.wukongim.interfaces.IMemberCountResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Members per channel, in the order they were first saved. The app fills them with {@link #save}
 * from its own backend; the fetch* calls answer from what is stored, on the main thread.
 */
public class ChannelMembersManager {
    /** channel bucket key -> (uid -> member) */
    private final Map<String, LinkedHashMap<String, WKChannelMember>> buckets = new HashMap<>();

    private static String key(String channelID, int channelType) {
        return MainThreadDbPolicy.memberChannelBucketKey(channelID, channelType);
    }

    /** Adds or replaces members (by channelID, channelType and memberUID). */
    public synchronized void save(List<WKChannelMember> members) {
        if (members == null) return;
        for (WKChannelMember m : members) {
            if (m == null || TextUtils.isEmpty(m.channelID) || TextUtils.isEmpty(m.memberUID)) continue;
            LinkedHashMap<String, WKChannelMember> bucket = buckets.get(key(m.channelID, m.channelType));
            if (bucket == null) {
                bucket = new LinkedHashMap<>();
                buckets.put(key(m.channelID, m.channelType), bucket);
            }
            bucket.put(m.memberUID, m);
        }
    }

    public synchronized WKChannelMember getMember(String channelID, byte channelType, String uid) {
        LinkedHashMap<String, WKChannelMember> bucket = buckets.get(key(channelID, channelType));
        return bucket == null || uid == null ? null : bucket.get(uid);
    }

    /** All members of the channel (an empty list when none are stored). */
    public synchronized List<WKChannelMember> getMembers(String channelID, byte channelType) {
        LinkedHashMap<String, WKChannelMember> bucket = buckets.get(key(channelID, channelType));
        return bucket == null ? new ArrayList<>() : new ArrayList<>(bucket.values());
    }

    /** Up to MainThreadDbPolicy.mosaicMemberLimit() members for a group avatar. */
    public List<WKChannelMember> getMosaicMembers(String channelID, byte channelType) {
        List<WKChannelMember> all = getMembers(channelID, channelType);
        int n = Math.min(all.size(), MainThreadDbPolicy.mosaicMemberLimit());
        return new ArrayList<>(all.subList(0, n));
    }

    /**
     * Page {@code page} (1-based) of {@code limit} members whose uid, name or remark contains
     * searchKey (case-insensitive; empty key = all). Answers on the calling thread.
     */
    public void getWithPageOrSearch(String channelID, byte channelType, String searchKey, int page, int limit,
                                    IGetChannelMemberListResult back) {
        if (back == null) return;
        String k = searchKey == null ? "" : searchKey.trim().toLowerCase(Locale.ROOT);
        List<WKChannelMember> hits = new ArrayList<>();
        for (WKChannelMember m : getMembers(channelID, channelType)) {
            if (k.isEmpty() || contains(m.memberUID, k) || contains(m.memberName, k) || contains(m.memberRemark, k)) {
                hits.add(m);
            }
        }
        int size = Math.max(limit, 1);
        int from = Math.max(page - 1, 0) * size;
        List<WKChannelMember> out = from >= hits.size()
                ? new ArrayList<>() : new ArrayList<>(hits.subList(from, Math.min(hits.size(), from + size)));
        back.onResult(out, false);
    }

    private static boolean contains(String s, String lowerKey) {
        return s != null && s.toLowerCase(Locale.ROOT).contains(lowerKey);
    }

    public void fetchMembers(String channelID, byte channelType, IGetChannelMemberListResult back) {
        if (back == null) return;
        List<WKChannelMember> list = getMembers(channelID, channelType);
        WKDBHelper.runOnMain(() -> back.onResult(list, false));
    }

    public void fetchMemberAsync(String channelID, byte channelType, String uid, IChannelMemberResult back) {
        if (back == null) return;
        WKChannelMember m = getMember(channelID, channelType, uid);
        WKDBHelper.runOnMain(() -> back.onResult(m));
    }

    public void fetchMemberCount(String channelID, byte channelType, IMemberCountResult back) {
        if (back == null) return;
        int count = getMembers(channelID, channelType).size();
        WKDBHelper.runOnMain(() -> back.onResult(count));
    }
}
