/*
 * Shows a user's avatar, name and uid from the personal channel that WKIM has cached when initView
 * runs. If none is cached, it asks WKIM to fetch one, and this pass shows the uid as the name.
 */
package com.chat.uikit.user

import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.chat.base.base.WKBaseActivity
import com.chat.base.ui.components.AvatarView
import com.chat.uikit.R
import com.lorvevan.wukongim.WKIM
import com.lorvevan.wukongim.entity.WKChannelType

/**
 * A user's card: avatar and name (remark first) of the personal channel for extra "uid".
 */
class UserDetailActivity : WKBaseActivity<ViewBinding>() {
    /**
     * Read once, on first use; a missing extra becomes an empty uid.
     */
    private val uid: String by lazy { intent.getStringExtra("uid") ?: "" }

    /**
     * The layout is inflated directly and its root is wrapped in a ViewBinding, so views are then
     * reached with findViewById.
     */
    override fun getViewBinding(): ViewBinding {
        val root = layoutInflater.inflate(R.layout.act_user_detail, null)
        return ViewBinding { root }
    }

    override fun setTitle(titleTv: TextView) {
        titleTv.setText(R.string.user_detail_title)
    }

    override fun initView() {
        val channel = WKIM.getInstance().channelManager.getChannel(uid, WKChannelType.PERSONAL)
        if (channel == null) WKIM.getInstance().channelManager.fetchChannelInfo(uid, WKChannelType.PERSONAL)
        val name = channel?.channelRemark?.takeIf { it.isNotEmpty() } ?: channel?.channelName?.takeIf { it.isNotEmpty() } ?: uid
        findViewById<AvatarView>(R.id.userDetailAvatar).apply {
            setSize(64f)
            showAvatar(uid, WKChannelType.PERSONAL, channel?.avatar)
        }
        findViewById<TextView>(R.id.userDetailNameTv).text = name
        findViewById<TextView>(R.id.userDetailUidTv).text = uid
    }
}
