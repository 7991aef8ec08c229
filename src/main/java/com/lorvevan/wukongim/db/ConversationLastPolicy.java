/*
 * Static helpers that choose a conversation's last message and decide whether a cached preview
 * message can be reused for it. Candidates are first filtered by isPersistableLast, then ranked by
 * messageSeq with timestamp as the tie-breaker, through isBetterLast or shouldReplaceLast. The
 * preview helpers match on clientMsgNo and treat null and empty as equal. No state is kept between
 * calls.
 */
package com.lorvevan.wukongim.db;

import com.lorvevan.wukongim.entity.WKMsg;

import java.util.List;

/**
 * 会话「最后一条消息」更新规则。
 *
 * <ul>
 *   <li>以 messageSeq 为主，timestamp 为辅。</li>
 *   <li>新值必须 >= 当前值才允许替换。</li>
 * </ul>
 */
public final class ConversationLastPolicy {

    private ConversationLastPolicy() {
    }

    /** cachedMsg 与 clientMsgNo 匹配时优先使用，并将其 status 同步为两者中的较大值；否则返回 fallbackMsg */
    public static WKMsg bindPreview(WKMsg cachedMsg, WKMsg fallbackMsg, String expectClientMsgNo) {
        // A null cache or a clientMsgNo mismatch returns fallbackMsg as it is, and that may itself
        // be null.
        if (cachedMsg == null || !cachedMsgMatchesClientMsgNo(expectClientMsgNo, cachedMsg.clientMsgNO)) {
            return fallbackMsg;
        }
        if (fallbackMsg != null && cachedMsgMatchesClientMsgNo(expectClientMsgNo, fallbackMsg.clientMsgNO)) {
            // This writes into the cached object itself, so every holder of that object sees the
            // change. For example, a cached status of 0 with a fallback status of 1 becomes 1.
            cachedMsg.status = mergePreviewStatus(cachedMsg.status, fallbackMsg.status);
        }
        return cachedMsg;
    }

    public static boolean cachedMsgMatchesClientMsgNo(String expectClientMsgNo, String candidateClientMsgNo) {
        // Null and empty count as the same here: (null, "") matches, but ("a", null) does not.
        if (isEmpty(expectClientMsgNo) || isEmpty(candidateClientMsgNo)) {
            return isEmpty(expectClientMsgNo) && isEmpty(candidateClientMsgNo);
        }
        return expectClientMsgNo.equals(candidateClientMsgNo);
    }

    /**
     * 补拉起点 seq，不小于 0。
     */
    public static long catchUpStartSeq(long businessStartSeq) {
        // For example, -5 becomes 0 and 7 stays 7.
        return Math.max(0L, businessStartSeq);
    }

    private static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static int mergePreviewStatus(int listStatus, int cachedStatus) {
        // Max is symmetric, so the argument order in bindPreview does not change the result.
        return Math.max(cachedStatus, listStatus);
    }

    /** newSeq 是否应替换 current（含乱序防护） */
    public static boolean shouldReplaceLast(long currentSeq, long currentTs, long newSeq, long newTs) {
        if (newSeq > currentSeq) return true;
        // With equal seqs, a timestamp tie still replaces, so applying the same message again is
        // accepted.
        if (newSeq == currentSeq) return newTs >= currentTs;
        // A new seq of 0 is judged by timestamp alone: with current (5, 100), new (0, 120)
        // replaces and new (0, 90) does not.
        if (newSeq == 0) return newTs >= currentTs;
        // Any other lower seq is rejected whatever its timestamp, e.g. current 5 and new 4.
        return false;
    }

    /** last 消息身份变化时应强制回落预览缓存 */
    public static boolean shouldResetPreview(String prevChannelId, String nextChannelId,
                                             long prevSeq, long nextSeq,
                                             String prevClientMsgNo, String nextClientMsgNo) {
        // A difference in any one of channel, seq or clientMsgNo forces a reset. Here null equals
        // only null, so null and "" differ, unlike in cachedMsgMatchesClientMsgNo.
        if (!equals(prevChannelId, nextChannelId)) return true;
        if (prevSeq != nextSeq) return true;
        return !equals(prevClientMsgNo, nextClientMsgNo);
    }

    /** 消息是否可以写入会话 last */
    public static boolean isPersistableLast(WKMsg msg) {
        // A null message is rejected before any field is read.
        return msg != null
                && isPersistableLast(msg.channelID, msg.clientMsgNO, msg.isDeleted, msg.type);
    }

    /** 按字段判断是否可写入会话 last：频道与 clientMsgNo 非空、未删除、type 不为 99 */
    public static boolean isPersistableLast(String channelId, String clientMsgNo, int isDeleted, int type) {
        if (isEmpty(channelId) || isEmpty(clientMsgNo)) return false;
        if (isDeleted != 0) return false;
        if (type == 99) return false;
        return true;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * 候选消息是否优于当前 best。
     * <p>主序：messageSeq 大者胜；辅序：timestamp 大者胜。
     */
    public static boolean isBetterLast(long seq, long ts, long bestSeq, long bestTs) {
        if (seq > bestSeq) return true;
        // Unlike shouldReplaceLast, an equal timestamp does not win, so on a full tie the earlier
        // candidate is kept.
        return seq == bestSeq && ts > bestTs;
    }

    /**
     * 从候选 last 中挑选最优的一条（主序 seq，辅序 timestamp）。
     */
    public static WKMsg pickNewestPersistable(java.util.List<WKMsg> candidates) {
        if (candidates == null || candidates.isEmpty()) return null;
        WKMsg best = null;
        for (int i = 0, size = candidates.size(); i < size; i++) {
            WKMsg item = candidates.get(i);
            // Because filtered items are skipped, the result is null when no item qualifies, even
            // if the list is not empty.
            if (!isPersistableLast(item)) continue;
            // For example, (seq 3, ts 10), (seq 3, ts 12), (seq 2, ts 99) picks the second.
            if (best == null || isBetterLast(item.messageSeq, item.timestamp, best.messageSeq, best.timestamp)) {
                best = item;
            }
        }
        return best;
    }

    /** 预览消息缺失或与 clientMsgNo 不一致 → 需在主线程外加载预览 */
    public static boolean shouldLoadPreviewOffMain(WKMsg previewMsg, String lastClientMsgNo) {
        // This is also true when the preview's clientMsgNo is empty but lastClientMsgNo is not.
        return previewMsg == null || !cachedMsgMatchesClientMsgNo(lastClientMsgNo, previewMsg.clientMsgNO);
    }
}
