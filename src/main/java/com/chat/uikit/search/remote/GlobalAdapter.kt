/*
 * Binds global search rows by DataVO type, which picks the layout. Types 1 to 4 share one row
 * layout, and a recycled row can come from another type, so each of those branches sets the
 * visibility of the content and time views itself. Message rows decode their payload through
 * WKIM's content models. Channel names fall back from remark to name to id.
 */
package com.chat.uikit.search.remote

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.entity.GlobalSearch
import com.chat.uikit.R
import com.lorvevan.wukongim.WKIM
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The rows of the global search (see DataVO for the types): titles, friends and groups by name,
 * messages with their chat, sender, text and time, and the "search user" row.
 */
class GlobalAdapter : BaseMultiItemQuickAdapter<DataVO, BaseViewHolder>() {
    init {
        addItemType(-1, R.layout.item_global_line)
        addItemType(0, R.layout.item_global_title)
        // Friend, message, user-search and red-packet rows all use item_global_row.
        for (type in 1..4) addItemType(type, R.layout.item_global_row)
    }

    override fun convert(holder: BaseViewHolder, item: DataVO) {
        when (item.type) {
            0 -> holder.setText(R.id.titleTv, item.title)
            1 -> {
                holder.setText(R.id.nameTv, name(item.channel))
                holder.setGone(R.id.contentTv, true)
                holder.setGone(R.id.timeTv, true)
            }
            2, 4 -> {
                val message = item.message ?: return
                // The app's own content model gives the shown text; a type it has no model for shows its text field.
                val content = WKIM.getInstance().msgManager
                    .getMsgContentModel(message.contentType, JSONObject(message.payload?.toString() ?: "{}"))
                // Lookup order: the content model's display text, then the payload's content, then
                // its message, else empty.
                val text = content?.displayContent ?: text(message, "content") ?: text(message, "message") ?: ""
                holder.setText(R.id.nameTv, name(item.channel))
                // The sender shows by name, or by uid when from_name is null; a type 4 row wraps
                // the text in the red-packet string.
                holder.setText(R.id.contentTv, "${message.from_name ?: message.from_uid}: " +
                        if (item.type == 4) context.getString(R.string.global_red_packet, text) else text)
                // timestamp is in seconds and Date needs milliseconds.
                holder.setText(R.id.timeTv, SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(message.timestamp * 1000)))
                holder.setGone(R.id.contentTv, false)
                holder.setGone(R.id.timeTv, false)
            }
            3 -> {
                holder.setText(R.id.nameTv, context.getString(R.string.global_search_user, item.title))
                holder.setGone(R.id.contentTv, true)
                holder.setGone(R.id.timeTv, true)
            }
        }
    }

    /**
     * Only a JSON primitive yields text, so a number 5 gives "5", while an object or array under
     * the key gives null and the lookup moves on.
     */
    private fun text(message: GlobalSearch.Message, key: String): String? =
        message.payload?.get(key)?.takeIf { it.isJsonPrimitive }?.asString

    private fun name(channel: GlobalSearch.Channel?): String = when {
        channel == null -> ""
        !channel.channel_remark.isNullOrEmpty() -> channel.channel_remark
        !channel.channel_name.isNullOrEmpty() -> channel.channel_name
        else -> channel.channel_id ?: ""
    }
}
