/*
 * Shows a screenshot notice row by copying the text of a WKScreenshotTipsContent into tipsTv. The
 * other provider hooks are left empty, so convert does all the work.
 */
package com.chat.uikit.chat.provider

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.msgitem.ChatMsgItemEntity
import com.chat.base.msgitem.WKChatIteMsgFromType
import com.chat.uikit.R
import com.chat.uikit.chat.msgmodel.WKScreenshotTipsContent

class WKScreenshotTipsProvider : WKChatBaseProviderEx() {
    override fun getItemViewType(): Int {
        return 2003
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_screenshot_tips_item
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

    override fun convert(helper: BaseViewHolder, item: ChatMsgItemEntity) {
        super.convert(helper, item)
        val content = item.wkMsg.baseContentMsgModel as? WKScreenshotTipsContent
        val tipsTv: TextView? = helper.getView<TextView>(R.id.tipsTv)
        // A different content type or null text sets an empty string, so a recycled row never
        // keeps the text of an earlier message.
        tipsTv?.text = content?.content ?: ""
    }
}
