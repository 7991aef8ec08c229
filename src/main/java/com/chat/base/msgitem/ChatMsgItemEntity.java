package com.chat.base.msgitem;

import com.lorvevan.wukongim.entity.WKMsg;

import app.diag.ChatViewContract;

/**
 * One row of a chat list: the message and the chat it is shown in.
 */
public class ChatMsgItemEntity {
    public final ChatViewContract iConversationContext;
    public final WKMsg msg;

    /**
     * @param linkClick what a tapped link in the row runs; no caller sets one yet (null)
     */
    public ChatMsgItemEntity(ChatViewContract iConversationContext, WKMsg msg, Object linkClick) {
        // linkClick is taken but not stored, so nothing here runs it.
        this.iConversationContext = iConversationContext;
        this.msg = msg;
    }

    /**
     * Returns the same message as the field msg.
     */
    public WKMsg getWkMsg() {
        return msg;
    }
}
