/*
 * Stateless predicates for history loading and first paint; two return fixed answers, and the rest
 * compare their arguments with fixed thresholds.
 */
package com.lorvevan.wukongim.db;

/**
 * 历史/会话首屏绘制与刷新状态的判定（纯逻辑）。
 */
public final class HistoryPaintPolicy {

    private HistoryPaintPolicy() {
    }

    /** 中止时仍须回调空结果 */
    public static boolean abortMustDeliverEmptyResult() {
        return true;
    }

    /** 结果到达时清除刷新 loading */
    public static boolean shouldClearRefreshLoadingWhenResultArrives() {
        return true;
    }

    /** 首条 orderSeq 已到 1 时锁定「无更早消息」 */
    public static boolean shouldLatchNoOlder(long firstOrderSeq) {
        // Zero and negative values are excluded, so only exactly 1 latches: 1 gives true, 0 and 2
        // give false.
        return firstOrderSeq > 0L && firstOrderSeq <= 1L;
    }

    /**
     * 会话页是否直接把本地缓存最新页铺上屏：无最新 orderSeq 且有缓存行时。
     */
    public static boolean shouldPaintLocalLatestPage(long localLatestOrderSeq, int cacheRowCount) {
        return localLatestOrderSeq == 0L && cacheRowCount > 0;
    }

    /**
     * 游标上拉「卡住」判定：pending 超过 1 秒未清 → 允许下一轮放行。
     */
    public static boolean shouldUnstickOlderPull(boolean pending, long stuckMs) {
        // The comparison is strict: 1000 ms stuck is not enough but 1001 is, and a pull that is
        // not pending never unsticks.
        return pending && stuckMs > 1000L;
    }
}
