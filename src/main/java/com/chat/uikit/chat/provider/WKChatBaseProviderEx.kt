/*
 * Shared base for the chat providers here: it replaces avatar display for incoming rows and asks
 * the channel manager to fetch the sender's personal channel when none is cached.
 */
package com.chat.uikit.chat.provider

import android.text.TextUtils
import com.chat.base.msgitem.ChatMsgItemEntity
import com.chat.base.msgitem.WKChatBaseProvider
import com.chat.base.ui.components.AvatarView
import com.lorvevan.wukongim.WKIM
import com.lorvevan.wukongim.entity.WKChannelType

abstract class WKChatBaseProviderEx : WKChatBaseProvider() {
    /**
     * 显示头像
     */
    override fun setAvatar(
        uiChatMsgItemEntity: ChatMsgItemEntity,
        avatarView: AvatarView
    ) {
        val channel = uiChatMsgItemEntity.msg.from
        val fromUid = uiChatMsgItemEntity.msg.fromUID
        // The message's attached from channel is shown when present; otherwise the avatar is
        // looked up by fromUID as a personal channel.
        if (channel != null){
            avatarView.showAvatar(channel)
        }else{
            avatarView.showAvatarByUid(fromUid, WKChannelType.PERSONAL, false)
        }
        // A fetch is started only for a non-empty uid with no cached personal channel, so later
        // binds can find it.
        if (!TextUtils.isEmpty(fromUid) && WKIM.getInstance().channelManager.getChannel(
                fromUid,
                WKChannelType.PERSONAL
            ) == null) {
            WKIM.getInstance().channelManager.fetchChannelInfo(
                fromUid, WKChannelType.PERSONAL
            )
        }

    }
}
