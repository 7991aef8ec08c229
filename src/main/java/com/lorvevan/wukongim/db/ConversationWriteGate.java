/*
 * Stateless check run before a conversation write; true means skip, and a null channel id counts
 * the same as an empty one.
 */
package com.lorvevan.wukongim.db;

/**
 * 会话写入前置校验：channelId 为空或 channelType 为 0 时跳过写入。
 */
public final class ConversationWriteGate {

    private ConversationWriteGate() {
    }

    public static boolean shouldSkip(String channelId, byte channelType) {
        return channelId == null || channelId.length() == 0 || channelType == 0;
    }
}
