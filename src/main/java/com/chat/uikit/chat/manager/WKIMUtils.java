package com.chat.uikit.chat.manager;

import com.chat.base.endpoint.EndpointManager;
import com.chat.base.endpoint.entity.ChatStartOptions;

/**
 * Opens a chat through the "chat_show_chat_view" endpoint the app registers.
 */
public class WKIMUtils {
    private static final WKIMUtils instance = new WKIMUtils();

    public static WKIMUtils getInstance() {
        return instance;
    }

    public void startChatActivity(ChatStartOptions options) {
        // The endpoint name must match the registration exactly, or no chat opens.
        EndpointManager.getInstance().invoke("chat_show_chat_view", options);
    }
}
