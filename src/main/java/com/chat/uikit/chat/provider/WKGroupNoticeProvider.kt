/*
 * Shows group notices as a full-row layout from getLayoutId rather than as a bubble.
 * getChatViewItem returns null and setData does nothing; convert runs the base binding and then
 * writes the text built by parseContent into notice_content_tv. The message content is JSON whose
 * "content" template gets {0} and {1} filled from the names in "extra".
 */
package com.chat.uikit.chat.provider

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.BaseResources
import com.chat.base.msgitem.ChatMsgItemEntity
import com.chat.base.msgitem.WKChatIteMsgFromType
import org.json.JSONException
import org.json.JSONObject

class WKGroupNoticeProvider:WKChatBaseProviderEx() {
    override fun getLayoutId(): Int {
        return BaseResources.LayoutIds.notice_item_layout
    }

    override fun getItemViewType(): Int {
        return 1005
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

    }

    /**
     * The base binding runs first; the notice text is then set over the layout it prepared.
     */
    override fun convert(helper: BaseViewHolder, item: ChatMsgItemEntity) {
        super.convert(helper, item)
        helper.getView<TextView>(BaseResources.ViewIds.notice_content_tv).text = parseContent(item.msg.content)
    }

    private fun parseContent(contentJson: String?): String {
        // Null or empty content shows a blank notice.
        if (contentJson.isNullOrEmpty()) return ""
        return try {
            val jsonObject = JSONObject(contentJson)
            val content = jsonObject.optString("content", "")
            val extraArray = jsonObject.optJSONArray("extra")
            val userNames = mutableListOf<String>()
            if (extraArray != null && extraArray.length() > 0) {
                for (index in 0 until extraArray.length()) {
                    val extraItem = extraArray.optJSONObject(index)
                    // A missing entry or name becomes "", so names keep their index positions for
                    // {0} and {1}.
                    userNames.add(extraItem?.optString("name", "") ?: "")
                }
            }
            if (userNames.isNotEmpty()) {
                // Pads to two, so a template using {1} still formats when extra holds only one
                // name; names past the second are passed but unused.
                while (userNames.size < 2) userNames.add("")
                // Literal % is doubled so String.format does not read it as a specifier, and
                // {0}/{1} become positional args. Example: "{0} invited {1}" with names A and B
                // gives "A invited B"; with only A it gives "A invited ".
                String.format(
                    content.replace("%", "%%").replace("{0}", "%1\$s").replace("{1}", "%2\$s"),
                    *userNames.toTypedArray()
                )
            } else {
                // With no names, the template is returned as is, placeholders included.
                content
            }
        } catch (e: JSONException) {
            // Content that is not valid JSON is shown raw.
            contentJson
        }
    }
}
