/*
 * Carries the channel a message goes to and its send options; both fields are final.
 */
package com.chat.base.endpoint.entity;

import com.lorvevan.wukongim.entity.WKChannel;
import com.lorvevan.wukongim.entity.WKSendOptions;

public class SendMessageEvent {
    public final WKChannel channel;
    public final WKSendOptions options;

    public SendMessageEvent(WKChannel channel, WKSendOptions options) {
        this.channel = channel;
        this.options = options;
    }
}
