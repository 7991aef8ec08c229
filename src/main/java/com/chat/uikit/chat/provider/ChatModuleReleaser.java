/*
 * Holds a static releaseChatModule hook whose body is empty, so calling it does nothing.
 */
package com.chat.uikit.chat.provider;

public abstract class ChatModuleReleaser {
    public static void releaseChatModule() {
    }
}
