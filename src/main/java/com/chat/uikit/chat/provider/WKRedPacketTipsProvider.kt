/*
 * Renders a system-style chat row saying that a red packet was claimed, built from a
 * WKRedPacketTipsContent. convert first asks shouldShow whether the current user may see the row.
 * If not, the row collapses to zero height. Otherwise convert either styles a ready-made message
 * text or builds "receiver 领取了 sender 的 红包" itself, taking names from getUserDisplayName. In the
 * text, orange clickable spans on names open UserDetailActivity, and the trailing words open
 * RedPacketDetailActivity. The setData, resetCellListener and getChatViewItem hooks are empty, so
 * all drawing is done in convert.
 */
package com.chat.uikit.chat.provider

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.config.ConfigHolder
import com.chat.base.msgitem.ChatMsgItemEntity
import com.chat.base.msgitem.WKChatIteMsgFromType
import com.chat.uikit.R
import com.chat.uikit.chat.msgmodel.WKRedPacketTipsContent
import com.chat.uikit.redpacket.RedPacketDetailActivity
import com.chat.uikit.user.UserDetailActivity
import com.lorvevan.wukongim.WKIM
import com.lorvevan.wukongim.entity.WKChannelType
import com.lorvevan.wukongim.entity.WKMsg

class WKRedPacketTipsProvider : WKChatBaseProviderEx() {
    override fun getItemViewType(): Int {
        return 2002
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_red_packet_tips_item
    }

    override fun getChatViewItem(parentView: ViewGroup, from: WKChatIteMsgFromType): View? {
        return null
    }

    override fun resetCellListener(
        position: Int,
        parentView: View,
        uiChatMsgItemEntity: ChatMsgItemEntity,
        from: WKChatIteMsgFromType
    ) {
    }

    override fun setData(
        adapterPosition: Int,
        parentView: View,
        uiChatMsgItemEntity: ChatMsgItemEntity,
        from: WKChatIteMsgFromType
    ) {
    }

    override fun getMsgFromType(wkMsg: WKMsg?): WKChatIteMsgFromType {
        // Every red packet tip is laid out as a system row, whoever sent the message.
        return WKChatIteMsgFromType.SYSTEM
    }

    override fun convert(helper: BaseViewHolder, item: ChatMsgItemEntity) {
        super.convert(helper, item)
        // Rows whose content is not this model keep whatever the base class drew.
        val content = item.wkMsg.baseContentMsgModel as? WKRedPacketTipsContent ?: return
        // The !! throws if no uid is stored, so this row assumes a logged-in user.
        val currentUid = ConfigHolder.getInstance().getUid()!!
        
        // Hidden rows get both GONE and zero height. The else branch restores visibility and
        // WRAP_CONTENT, so a recycled holder hidden for one message shows again for the next.
        if (!shouldShow(content, item, currentUid)) {
            helper.itemView.visibility = View.GONE
            val params = helper.itemView.layoutParams
            params.height = 0
            helper.itemView.layoutParams = params
            return
        } else {
            helper.itemView.visibility = View.VISIBLE
            val params = helper.itemView.layoutParams
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            helper.itemView.layoutParams = params
            helper.itemView.minimumHeight = 0
            
            // 不占整行：限制最大高度，按内容换行撑高
            val oneLinePx = (helper.itemView.resources.displayMetrics.density * 72).toInt()
            helper.getViewOrNull<TextView>(R.id.contentTv)?.maxHeight = oneLinePx
        }

        val contentTv = helper.getViewOrNull<TextView>(R.id.contentTv) ?: return
        
        // If we have a custom message, use it
        if (!content.message.isNullOrEmpty()) {
            // The custom message text is shown unchanged; only its last three characters get color
            // and a click target.
            val sb = SpannableString(content.message)
            
            // Highlight the last three characters and make them open the red packet details
            val length = content.message.length
            val suffixLength = 3
            // Texts shorter than three characters are shown without spans. For "abcde" (length 5)
            // the span covers indices 2 to 5.
            if (length >= suffixLength) {
                val suffixStart = length - suffixLength
                val suffixEnd = length
                
                sb.setSpan(
                    ForegroundColorSpan(Color.parseColor("#DF5D2A")),
                    suffixStart,
                    suffixEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                
                sb.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // Taps do nothing when the provider's context is not an Activity,
                            // since startActivity is called on the activity.
                            val activity = context as? Activity ?: return
                            val intent = Intent(context, RedPacketDetailActivity::class.java)
                            intent.putExtra("red_packet_id", content.redPacketId)
                            activity.startActivity(intent)
                        }
                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false
                        }
                    },
                    suffixStart,
                    suffixEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            
            contentTv.text = sb
            // LinkMovementMethod is what lets the ClickableSpans receive taps. The transparent
            // highlight hides the pressed-span background.
            contentTv.movementMethod = LinkMovementMethod.getInstance()
            contentTv.highlightColor = Color.TRANSPARENT
            // Returning here skips the composed-text path below.
            return
        }
        
        val receiverName = getUserDisplayName(content.receiverId, currentUid, content.receiverName)
        val senderName = getUserDisplayName(content.senderId, currentUid, content.senderName)
        
        val fullText: String
        val receiverEnd: Int
        val senderStart: Int
        val senderEnd: Int
        
        // When someone claims their own packet, there is no sender name in the text, so -1 marks
        // that no sender span is set.
        if (content.receiverId == content.senderId) {
            fullText = "$receiverName 领取了自己的 红包"
            receiverEnd = receiverName.length
            senderStart = -1
            senderEnd = -1
        } else {
            fullText = "$receiverName 领取了 $senderName 的 红包"
            receiverEnd = receiverName.length
            // " 领取了 " is 5 characters. With receiver "你" (1) and sender "Amy" (3), senderStart = 1
            // + 5 = 6 and senderEnd = 9, matching "Amy" in "你 领取了 Amy 的 红包".
            senderStart = receiverEnd + " 领取了 ".length
            senderEnd = senderStart + senderName.length
        }
        
        val sb = SpannableString(fullText)
        
        // Highlight receiver
        sb.setSpan(
            ForegroundColorSpan(Color.parseColor("#DF5D2A")),
            0,
            receiverEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        sb.setSpan(createUserClickableSpan(content.receiverId), 0, receiverEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        
        // Highlight sender
        if (senderStart >= 0) {
            sb.setSpan(
                ForegroundColorSpan(Color.parseColor("#DF5D2A")),
                senderStart,
                senderEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            sb.setSpan(createUserClickableSpan(content.senderId), senderStart, senderEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        
        // Highlight suffix
        val suffixText = "红包"
        // Both templates end with "红包", so the red packet link is always the last two characters.
        val suffixStart = fullText.length - suffixText.length
        val suffixEnd = fullText.length
        
        sb.setSpan(
            ForegroundColorSpan(Color.parseColor("#DF5D2A")),
            suffixStart,
            suffixEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        sb.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val activity = context as? Activity ?: return
                    val intent = Intent(context, RedPacketDetailActivity::class.java)
                    intent.putExtra("red_packet_id", content.redPacketId)
                    activity.startActivity(intent)
                }
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            },
            suffixStart,
            suffixEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        contentTv.text = sb
        contentTv.movementMethod = LinkMovementMethod.getInstance()
        contentTv.highlightColor = Color.TRANSPARENT
    }

    /**
     * Resolution order is: the current user becomes "你", then the local channel remark, then the
     * channel name, then the server-sent name, and finally the uid itself.
     */
    private fun getUserDisplayName(uid: String, currentUid: String, serverName: String? = null): String {
        // The current user is always shown as "你", even when a remark or name exists.
        if (uid == currentUid) return "你"
        
        // Try to get channel remark first, then channel name
        val channel = WKIM.getInstance().channelManager.getChannel(uid, WKChannelType.PERSONAL)
        if (channel != null) {
            if (channel.channelRemark?.isNotEmpty() == true) {
                return channel.channelRemark
            }
            if (channel.channelName?.isNotEmpty() == true) {
                return channel.channelName
            }
        }
        
        // Fallback to server-provided name
        if (serverName?.isNotEmpty() == true) {
            return serverName
        }
        
        // Fall back to the first eight characters of the uid
        return if (uid.length > 8) {
            uid.substring(0, 8)
        } else {
            uid
        }
    }

    /**
     * Non-group chats always show the tip. In groups, a tip with a custom message not starting
     * with "共 " and carrying a receiverId is shown only to that receiver; other custom messages
     * are shown to all. Without a message, members whose role is not 0 see every tip, and others
     * see only tips where they are the receiver or sender.
     */
    private fun shouldShow(content: WKRedPacketTipsContent, data: ChatMsgItemEntity, currentUid: String): Boolean {
        if (data.wkMsg.channelType != WKChannelType.GROUP) {
            return true
        }
        val msg = content.message
        if (!msg.isNullOrEmpty()) {
            if (!msg.startsWith("共 ")) {
                val receiverId = content.receiverId
                if (!receiverId.isNullOrEmpty()) {
                    return content.receiverId == currentUid
                }
            }
            return true
        }
        // Looks up the current user's own membership record in this group; a null result falls
        // through to the receiver/sender check.
        val member = WKIM.getInstance().channelMembersManager.getMember(
            data.wkMsg.channelID,
            WKChannelType.GROUP,
            currentUid
        )
        if (member != null && member.role != 0) {
            return true
        }
        return content.receiverId == currentUid || content.senderId == currentUid
    }

    /**
     * Builds an underline-free span that opens UserDetailActivity for the given uid. The uid is
     * captured when the span is built, so each name opens its own profile.
     */
    private fun createUserClickableSpan(uid: String): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                val activity = context as? Activity ?: return
                val intent = Intent(context, UserDetailActivity::class.java)
                intent.putExtra("uid", uid)
                activity.startActivity(intent)
            }
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }
    }
}
