/*
 * Pairs a target channel with a message content; both fields are public and mutable, and either
 * may be null.
 */
package com.chat.uikit.chat.manager;

import com.lorvevan.wukongim.entity.WKChannel;
import com.lorvevan.wukongim.msgmodel.WKMessageContent;

public class SendMsgEntity {
    public WKChannel wkChannel;
    public WKMessageContent messageContent;

    public SendMsgEntity(WKChannel wkChannel, WKMessageContent messageContent) {
        this.wkChannel = wkChannel;
        this.messageContent = messageContent;
    }
}
