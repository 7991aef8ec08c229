/*
 * Wraps each chat provider in ProviderRow, registers it with the adapter and records its view type
 * in a set. getItemType maps a message's type to its own provider when the set has it and to the
 * text provider otherwise. On each bind ProviderRow hands the adapter's context to the provider,
 * then lets the provider's convert build the row. conversationContext and adapterType are kept as
 * properties; nothing here reads them.
 */
package com.chat.base.msg

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.msgitem.ChatMsgItemEntity
import com.chat.base.msgitem.WKChatBaseProvider
import com.chat.uikit.chat.provider.WKCardMessageProvider
import com.chat.uikit.chat.provider.WKGroupNoticeProvider
import com.chat.uikit.chat.provider.WKRedPacketProvider
import com.chat.uikit.chat.provider.WKRedPacketTipsProvider
import com.chat.uikit.chat.provider.WKScreenshotTipsProvider
import com.chat.uikit.chat.provider.WKSdkNewMsgLineProvider
import com.chat.uikit.chat.provider.WKTextProvider
import app.diag.ChatViewContract

/**
 * The rows of a chat: one provider per message type; a type without one is shown by the text
 * provider as its display content.
 */
class ChatAdapter(val conversationContext: ChatViewContract, val adapterType: AdapterType) :
    BaseProviderMultiAdapter<ChatMsgItemEntity>() {

    enum class AdapterType { normalMessage }

    private val textProvider = WKTextProvider()
    /**
     * Filled once in init; getItemType checks each message type against it.
     */
    private val types = HashSet<Int>()

    init {
        // The text provider must stay in this list: it is the fallback view type, and without it
        // unknown messages would have no provider.
        for (p in listOf(textProvider, WKScreenshotTipsProvider(), WKSdkNewMsgLineProvider(), WKGroupNoticeProvider(),
                WKCardMessageProvider(),
                WKRedPacketProvider(),
                WKRedPacketTipsProvider())) {
            types.add(p.itemViewType)
            addItemProvider(ProviderRow(p))
        }
    }

    override fun getItemType(data: List<ChatMsgItemEntity>, position: Int): Int {
        val type = data[position].msg.type
        // A type with no provider, say a new message kind, gets textProvider's view type and is
        // drawn by WKTextProvider.
        return if (types.contains(type)) type else textProvider.itemViewType
    }

    /** Hands a chat provider (written with methods) to the adapter as a BRVAH item provider. */
    private class ProviderRow(val provider: WKChatBaseProvider) : BaseItemProvider<ChatMsgItemEntity>() {
        override val itemViewType: Int get() = provider.itemViewType
        override val layoutId: Int get() = provider.layoutId

        override fun convert(helper: BaseViewHolder, item: ChatMsgItemEntity) {
            // Set on every bind, since provider helpers such as getViewWidth read the context and
            // nothing else here sets it.
            provider.context = context
            provider.convert(helper, item)
        }
    }
}
