package com.lorvevan.wukongim.db;

import java.util.ArrayList;
import java.util.List;

/**
 * 主线程 DB 相关策略（纯逻辑分支）。
 */
public final class MainThreadDbPolicy {

    /** 镜像 {@code android.database.sqlite.SQLiteDatabase#CREATE_IF_NECESSARY} */
    public static final int SQLITE_CREATE_IF_NECESSARY = 0x1000_0000;
    /** 镜像 {@code SQLiteDatabase#ENABLE_WRITE_AHEAD_LOGGING} */
    public static final int SQLITE_ENABLE_WRITE_AHEAD_LOGGING = 0x2000_0000;
    /** message_extra 表名 */
    public static final String MESSAGE_EXTRA_TABLE = "message_extra";

    private MainThreadDbPolicy() {
    }

    /** 打开标志含 WRITE_AHEAD_LOGGING 时启用读连接池 */
    public static boolean walPoolEnabled(int openFlags) {
        return (openFlags & SQLITE_ENABLE_WRITE_AHEAD_LOGGING) != 0;
    }

    public static int sqliteOpenFlagsForWalPool() {
        return SQLITE_CREATE_IF_NECESSARY | SQLITE_ENABLE_WRITE_AHEAD_LOGGING;
    }

    /** 下一个 orderSeq */
    public static long nextOrderSeq(long newSeq) {
        return newSeq + 1;
    }

    /** 主线程且库未就绪时跳过同步 DB 操作 */
    public static boolean shouldSkipSyncDb(boolean onMainThread, boolean openedAndMigrated) {
        return onMainThread && !openedAndMigrated;
    }

    /** 主线程拒绝同步读 */
    public static boolean shouldRejectSyncReadOnMain(boolean mainThread) {
        return mainThread;
    }

    /** 主线程拒绝同步写 */
    public static boolean shouldRejectSyncWriteOnMain(boolean mainThread) {
        return mainThread;
    }

    public static boolean shouldSkipSyncWrite(boolean onMainThread) {
        return onMainThread;
    }

    /** 已缓存且不在主线程时视为缓存命中 */
    public static boolean shouldTreatAsCacheHit(boolean cached, boolean onMainThread) {
        return cached && !onMainThread;
    }

    /** 主线程不等待连接锁 */
    public static boolean shouldWaitForConnectionLockOnMain() {
        return false;
    }

    /** 主线程不阻塞等待 DB 结果 */
    public static boolean shouldWaitOnMainForDbResult() {
        return false;
    }

    /** 主线程不等待发送者名称 */
    public static boolean shouldWaitOnMainForSenderName() {
        return false;
    }

    /** 发送落库使用单线程 */
    public static boolean shouldUseSingleThreadSendPersist() {
        return true;
    }

    /** 主线程上的消息写入需切换线程 */
    public static boolean shouldHopMsgWrite(boolean onMainThread) {
        return onMainThread;
    }

    /** 主线程上的频道写入需切换线程 */
    public static boolean shouldHopChannelWrite(boolean onMainThread) {
        return onMainThread;
    }

    public static boolean shouldHopConversationWrite(boolean onMainThread) {
        return onMainThread;
    }

    /** 主线程上的发送落库需切换线程 */
    public static boolean shouldHopSendPersist(boolean onMainThread) {
        return onMainThread;
    }

    /** 进入 synchronized 的 DB 入口前，主线程须先切换线程 */
    public static boolean mustHopBeforeSynchronizedDbEntry(boolean onMainThread) {
        return onMainThread;
    }

    /** 已成功的发送不得被状态 0 的回包降级 */
    public static boolean shouldNotDowngradeSendSuccess(int current, int incomingStatus) {
        return current == 1 && incomingStatus == 0;
    }

    /** 仅当调度时的 code 仍是当前值时才应用延迟的后台切换 */
    public static boolean shouldApplyDeferredAppBackground(int currentActive, int scheduledCode) {
        return currentActive == scheduledCode;
    }

    /** 连接停止/重启中时延迟启动 */
    public static boolean shouldDeferStartChatWhileStoppingConn(boolean restartScheduledOrStopping) {
        return restartScheduledOrStopping;
    }

    /** 进聊天使用入口传入的会话 */
    public static boolean shouldEnterChatFromAttachedConversation() {
        return true;
    }

    /** flame 消息扫描 SQL，表名为空时用 message */
    public static String flameScanSql(String structuredTable) {
        String table = (structuredTable == null || structuredTable.isEmpty())
                ? "message" : structuredTable;
        return "select client_msg_no,flame,flame_second,viewed,viewed_at from " + table
                + " where flame=1 and is_deleted=0";
    }

    /** flame 扫描 SQL 是否为只取必要列的精简形式 */
    public static boolean isLeanFlameScanSql(String sql) {
        if (sql != null && !sql.isEmpty()) {
            String lower = sql.toLowerCase();
            if (lower.contains("flame=1") && lower.contains("is_deleted=0") && !lower.contains("select *")) {
                return true;
            }
        }
        return false;
    }

    /** 频道 extra 最大版本 SQL，表名为空时用 message_extra */
    public static String extraVersionMaxSql(String table) {
        return "select max(extra_version) extra_version from " + (table == null || table.isEmpty() ? "message_extra" : table)
                + " where channel_id =? and channel_type=?";
    }

    public static String extraVersionCacheKey(String channelId, byte channelType) {
        return new StringBuilder().append(channelId == null ? "" : channelId).append(":").append(channelType).toString();
    }

    /** SQL 是否为聚合取最大 extra_version 的形式 */
    public static boolean isAggregateMaxExtraVersion(String sql) {
        if (sql != null && !sql.isEmpty()) {
            String lower = sql.toLowerCase();
            if (lower.contains("max(extra_version)") && !lower.contains("order by extra_version")) {
                return true;
            }
        }
        return false;
    }

    /** 提醒最大版本 SQL，表名为空时用 reminders */
    public static String reminderVersionMaxSql(String table) {
        return "select max(version) version from " + (table == null || table.isEmpty() ? "reminders" : table);
    }

    /** SQL 是否为聚合取最大 version 的形式 */
    public static boolean isAggregateMaxReminderVersion(String sql) {
        if (sql != null && !sql.isEmpty()) {
            String lower = sql.toLowerCase();
            if (lower.contains("max(version)") && !lower.contains("select *") && !lower.contains("order by version")) {
                return true;
            }
        }
        return false;
    }

    public static boolean reminderMatchesConversation(String channelId, byte channelType,
                                                      String otherChannelId, byte otherChannelType) {
        return channelId != null && otherChannelId != null && channelId.equals(otherChannelId)
                && channelType == otherChannelType;
    }

    /** null 时返回空列表 */
    public static <T> List<T> rowRemindersFromMergedCache(List<T> reminders) {
        return reminders == null ? new ArrayList<>() : reminders;
    }

    public static boolean shouldPinConversationReminders(boolean pin) {
        return pin;
    }

    public static boolean shouldRebindConversationTipsByChannelNotLastMsg() {
        return true;
    }

    /** 成员频道分桶 key：channelId 与 channelType 以 \u0001 分隔 */
    public static String memberChannelBucketKey(String channelId, int channelType) {
        return new StringBuilder().append(channelId == null ? "" : channelId).append("\u0001").append(channelType).toString();
    }

    public static int mosaicMemberLimit() {
        return 9;
    }

    public static int clampRobotMenuHeaderSpacer(int spacer) {
        return Math.max(0, spacer);
    }

    public static long robotMenuHeaderResetMinIntervalMs() {
        return 200L;
    }

    /** 宽高均未布局时延迟机器人菜单头 */
    public static boolean shouldDeferRobotMenuHeaderUntilLaidOut(int width, int height) {
        return width <= 0 && height <= 0;
    }

    public static boolean shouldApplySendAckInMemoryBeforeDb() {
        return true;
    }

    public static boolean shouldAttachIncomingLastInMemoryBeforeDb() {
        return true;
    }

    public static boolean shouldAttachLastMsgBeforeConversationNotify(boolean attached) {
        return !attached;
    }

    public static boolean shouldNotifyRowAfterAsyncSenderName(boolean nameChanged, boolean rowVisible) {
        return nameChanged && rowVisible;
    }

    public static boolean shouldNotifySendAckWhenSameObject(int status) {
        return status != 0;
    }

    public static boolean shouldReloadFollowStatusPicker(boolean visible, boolean changed) {
        return visible && changed;
    }

    public static boolean shouldSerializeNonSendWrites() {
        return true;
    }

    public static boolean shouldSkipPersistLoadingRefresh() {
        return true;
    }

    public static boolean shouldTreatMainThreadMsgNullAsAbsent() {
        return false;
    }

    public static boolean shouldWarmHotCacheOnDbOpen() {
        return true;
    }

}
