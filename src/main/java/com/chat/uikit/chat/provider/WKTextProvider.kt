package com.chat.uikit.chat.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chat.base.msgitem.ChatMsgItemEntity
import com.chat.base.msgitem.WKChatIteMsgFromType
import com.chat.uikit.R

/**
 * Text rows (type 1): the text in a bubble. Rows of types without a provider of their own come
 * here too and show their content's display text.
 */
class WKTextProvider : WKChatBaseProviderEx() {
    override fun getItemViewType(): Int {
        // The number 1 must match the message type the list uses to pick this provider.
        return 1
    }

    override fun getChatViewItem(parentView: ViewGroup, from: WKChatIteMsgFromType): View? {
        return LayoutInflater.from(context).inflate(R.layout.chat_item_text, parentView, false)
    }

    override fun setData(
        adapterPosition: Int,
        parentView: View,
        uiChatMsgItemEntity: ChatMsgItemEntity,
        from: WKChatIteMsgFromType
    ) {
        val textView = parentView.findViewById<TextView>(R.id.chatTextTv)
        // Content with no model shows an empty bubble rather than failing.
        textView.text = uiChatMsgItemEntity.msg.baseContentMsgModel?.displayContent ?: ""
        // The bubble drawable follows the side: one for sent messages, another for received.
        textView.setBackgroundResource(
            if (from == WKChatIteMsgFromType.SEND) R.drawable.chat_bubble_send else R.drawable.chat_bubble_received
        )
        addLongClick(textView, uiChatMsgItemEntity)
    }
}
