package com.chat.base.msgitem;

/**
 * Where a message row comes from: the signed-in user, someone else, or the system.
 */
public enum WKChatIteMsgFromType {
    /**
     * SYSTEM is for messages with no sender; these rows align to the start and show no avatar.
     */
    SEND, RECEIVED, SYSTEM
}
