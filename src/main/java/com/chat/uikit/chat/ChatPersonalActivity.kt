/*
 * Looks up the personal channel for the uid from the extra and fills the detail layout from it,
 * falling back to the uid where the channel or its names are missing.
 */
package com.chat.uikit.chat

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.chat.base.ui.components.AvatarView
import com.chat.uikit.R
import com.lorvevan.wukongim.WKIM
import com.lorvevan.wukongim.entity.WKChannelType

/**
 * A person (extra "channelId", their uid): avatar, name (remark first) and uid.
 */
class ChatPersonalActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_channel_detail)
        val uid = intent.getStringExtra("channelId") ?: ""
        val channel = WKIM.getInstance().channelManager.getChannel(uid, WKChannelType.PERSONAL)
        // The remark wins over the name; empty strings count as missing, so a blank remark falls
        // through to the name and a blank name falls through to the uid.
        findViewById<TextView>(R.id.channelNameTv).text = channel?.channelRemark?.takeIf { it.isNotEmpty() }
            ?: channel?.channelName?.takeIf { it.isNotEmpty() } ?: uid
        findViewById<TextView>(R.id.channelInfoTv).text = getString(R.string.chat_personal_uid, uid)
        val avatarView = findViewById<AvatarView>(R.id.channelAvatarView)
        // Without a channel object, the avatar is shown by uid instead.
        if (channel != null) avatarView.showAvatar(channel)
        else avatarView.showAvatarByUid(uid, WKChannelType.PERSONAL, false)
    }
}
