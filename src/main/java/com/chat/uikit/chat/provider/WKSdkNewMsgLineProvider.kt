/*
 * Supplies the layout for the new-message divider row, but setData collapses it to an invisible,
 * zero-height view so it never shows in the list.
 */
package com.chat.uikit.chat.provider

import android.view.View
import android.view.ViewGroup
import com.chat.base.msgitem.ChatMsgItemEntity
import com.chat.base.msgitem.WKChatIteMsgFromType
import com.chat.uikit.R

class WKSdkNewMsgLineProvider : WKChatBaseProviderEx() {
    override fun getItemViewType(): Int {
        return 9
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_newmsg_line_item
    }

    override fun getChatViewItem(parentView: ViewGroup, from: WKChatIteMsgFromType): View? {
        return null
    }

    override fun setData(
        adapterPosition: Int,
        parentView: View,
        uiChatMsgItemEntity: ChatMsgItemEntity,
        from: WKChatIteMsgFromType
    ) {
        // Hide the new-message divider so it takes no space
        parentView.visibility = View.GONE
        val params = parentView.layoutParams
        // layoutParams can be null before the view is attached to a parent. In that case only
        // visibility is changed, and the height stays as it was.
        if (params != null) {
            params.height = 0
            parentView.layoutParams = params
        }
    }
}
