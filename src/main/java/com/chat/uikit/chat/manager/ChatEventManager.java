/*
 * Holds one process-wide boolean flag, false until set, behind a lazily created singleton that
 * callers read and write through its getter and setter.
 */
package com.chat.uikit.chat.manager;

public class ChatEventManager {
    private ChatEventManager() {
    }

    /**
     * The holder class loads on the first getInstance call, so the single instance is created
     * lazily and once.
     */
    private static class ChatEventManagerBinder {
        private final static ChatEventManager instance = new ChatEventManager();
    }

    public static ChatEventManager getInstance() {
        return ChatEventManagerBinder.instance;
    }

    private boolean isShowImg = false;

    public boolean getShowImg() {
        return isShowImg;
    }

    public void setShowImg(boolean showImg) {
        isShowImg = showImg;
    }
}
