/*
 * Shows a group's name, avatar and member count. The name and avatar come from the IM client's
 * cached channel, and the raw id is used when the channel is unknown or has no name. The count
 * arrives later through an asynchronous callback.
 */
package com.chat.uikit.group

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.chat.base.ui.components.AvatarView
import com.chat.uikit.R
import com.chat.uikit.ResourceIds
import com.lorvevan.wukongim.WKIM
import com.lorvevan.wukongim.entity.WKChannelType

/**
 * A group (extra "channelId"): its avatar, name and member count.
 */
class GroupDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_channel_detail)
        // A missing extra becomes an empty id, and that empty id still goes through every lookup
        // below.
        val channelId = intent.getStringExtra("channelId") ?: ""
        val channel = WKIM.getInstance().channelManager.getChannel(channelId, WKChannelType.GROUP)
        findViewById<TextView>(R.id.channelNameTv).text =
            channel?.channelName?.takeIf { it.isNotEmpty() } ?: channelId
        val avatarView = findViewById<AvatarView>(R.id.channelAvatarView)
        if (channel != null) avatarView.showAvatar(channel)
        else avatarView.showAvatarByUid(channelId, WKChannelType.GROUP, false)
        WKIM.getInstance().channelMembersManager.fetchMemberCount(channelId, WKChannelType.GROUP) { count ->
            if (!isFinishing) {
                findViewById<TextView>(R.id.channelInfoTv).text =
                    String.format(getString(ResourceIds.string.member_count_format), count)
            }
        }
    }
}
