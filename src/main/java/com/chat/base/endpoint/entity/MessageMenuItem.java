/*
 * Pairs a menu label with what picking it runs; addLongClick in WKChatBaseProvider lists these and
 * calls onClick with the message and its chat.
 */
package com.chat.base.endpoint.entity;

import app.diag.ChatViewContract;
import com.lorvevan.wukongim.entity.WKMsg;

/**
 * An entry of a message's long-press menu.
 */
public class MessageMenuItem {
    public final String text;
    public final OnMenuClickListener listener;

    public MessageMenuItem(String text, OnMenuClickListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public interface OnMenuClickListener {
        void onClick(WKMsg msg, ChatViewContract iConversationContext);
    }
}
