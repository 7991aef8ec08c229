package com.chat.uikit;

/**
 * Which chat the user has open, so other parts can tell whether a channel is on screen.
 */
public class ChatSessionManager {
    private static final ChatSessionManager instance = new ChatSessionManager();
    /**
     * Volatile so a change made on one thread is seen by others. The value is never null, and
     * empty means no chat is open.
     */
    private volatile String currentChannelId = "";

    public static ChatSessionManager instance() {
        return instance;
    }

    public String getCurrentChannelId() {
        return currentChannelId;
    }

    public void setCurrentChannelId(String currentChannelId) {
        this.currentChannelId = currentChannelId == null ? "" : currentChannelId;
    }
}
