/*
 * Renders card messages in the chat list. setData pulls the card out of the message content,
 * forces the container to the width from getViewWidth, and hands a fresh child FrameLayout to the
 * template that WKCardTemplateFactory picks for the card's type. The default bubble background and
 * the sender name are both hidden, so the card's own drawable shows. A tap on content_layout goes
 * to onCardClick, which builds a JSON payload from the card's action and data and invokes
 * "card_action_click" through EndpointManager. Long press is bound to the same view in
 * resetCellListener.
 */
package com.chat.uikit.chat.provider

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.chat.base.endpoint.EndpointManager
import com.chat.base.msgitem.ChatMsgItemEntity
import com.chat.base.msgitem.WKChatIteMsgFromType
import com.chat.uikit.ResourceIds
import com.chat.uikit.chat.msgmodel.WKCardMessageContent
import com.chat.uikit.chat.msgmodel.WKMessageCardContent
import com.chat.uikit.chat.provider.card.WKCardColorUtil
import com.chat.uikit.chat.provider.card.WKCardTemplateFactory
import org.json.JSONObject

/**
 * 卡片消息 Provider，按卡片类型选择模板渲染
 */
class WKCardMessageProvider : WKChatBaseProviderEx() {

    /**
     * Inflates without attaching; the parent is passed only so the root gets layout params from
     * it.
     */
    override fun getChatViewItem(parentView: ViewGroup, from: WKChatIteMsgFromType): View? {
        return LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.card_message_layout, parentView, false)
    }

    override fun getItemViewType(): Int {
        return 15
    }

    override fun resetCellBackground(parentView: View, uiChatMsgItemEntity: ChatMsgItemEntity, from: WKChatIteMsgFromType) {
        // 卡片自己带背景，不用默认气泡背景
        val targetView = parentView.findViewById<View>(ResourceIds.ViewIds.content_layout)
        targetView.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun resetCellListener(position: Int, parentView: View, uiChatMsgItemEntity: ChatMsgItemEntity, from: WKChatIteMsgFromType) {
        super.resetCellListener(position, parentView, uiChatMsgItemEntity, from)
        val targetView = parentView.findViewById<View>(ResourceIds.ViewIds.content_layout)
        // Long press goes on the same content_layout view that setData gives the click listener,
        // after the base class has set its own listeners.
        addLongClick(targetView, uiChatMsgItemEntity, )
    }

    override fun resetFromName(
        position: Int,
        parentView: View,
        uiChatMsgItemEntity: ChatMsgItemEntity,
        from: WKChatIteMsgFromType
    ) {
        // The name TextView sits in the item view's parent, so the lookup goes one level up; if
        // that parent is not a ViewGroup the result is null and nothing is hidden.
        val nameTv = parentView.parent.let { (it as? ViewGroup)?.findViewById<TextView>(ResourceIds.ViewIds.from_name_tv) }
        nameTv?.visibility = View.GONE
    }
    override fun setData(adapterPosition: Int, parentView: View, uiChatMsgItemEntity: ChatMsgItemEntity, from: WKChatIteMsgFromType) {
        // card is null when the content is not a WKCardMessageContent or carries no card; the else
        // branch then leaves an empty container.
        val card: WKMessageCardContent? = (uiChatMsgItemEntity.msg.baseContentMsgModel as? WKCardMessageContent)?.card

        val tvBody = parentView.findViewById<FrameLayout>(ResourceIds.ViewIds.card_container)

        //强制卡片宽度
        val targetMaxWidth = getViewWidth(from, uiChatMsgItemEntity)
        // Width and background are set on every bind, so a reused cell never keeps a size from an
        // earlier row.
        tvBody.layoutParams.width = targetMaxWidth
        tvBody.background = WKCardColorUtil.cardBackgroundDrawable()

        if (card != null) {
            val cardView = WKCardTemplateFactory.getTemplate(card.type)

            // Old children are cleared first, so a reused cell does not stack a new template on
            // top of an earlier one.
            tvBody.removeAllViews()
            val container = FrameLayout(context)
            container.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            tvBody.addView(container)

            // The template draws into the wrapper container, not into tvBody; the height is then
            // set to wrap whatever it added.
            cardView.bind(container, card, uiChatMsgItemEntity)
            tvBody.layoutParams.height =
                FrameLayout.LayoutParams.WRAP_CONTENT
        } else {
            tvBody.removeAllViews()
            tvBody.layoutParams.height =
                FrameLayout.LayoutParams.WRAP_CONTENT
        }

        // Applied again after binding, so content_layout ends up transparent behind the card's own
        // drawable.
        resetCellBackground(parentView, uiChatMsgItemEntity, from)

        // 点击整条：取首个 action 的 scheme/url
        val targetView = parentView.findViewById<View>(ResourceIds.ViewIds.content_layout)
        // The card is captured here; when it is null, the click returns at once in onCardClick.
        targetView.setOnClickListener { onCardClick(card) }
    }

    override fun setMsgTimeAndStatus(uiChatMsgItemEntity: ChatMsgItemEntity, parentView: View, fromType: WKChatIteMsgFromType) {
        super.setMsgTimeAndStatus(uiChatMsgItemEntity, parentView, fromType)
        // Hidden again after the base call sets time and status, so the name stays hidden for card
        // rows.
        val nameTv = parentView.parent.let { (it as? ViewGroup)?.findViewById<TextView>(ResourceIds.ViewIds.from_name_tv) }
        nameTv?.visibility = View.GONE
    }

    /**
     * Example: a "group_apply" card with no action and body {"group_id":"g1"} still sends scheme
     * "", card_type "group_apply", group_id "g1". A "news" card whose action has neither scheme
     * nor url sends nothing.
     */
    private fun onCardClick(card: WKMessageCardContent?) {
        if (card == null) return

        val firstAction = card.firstAction()
        val legacyAction = card.data?.optJSONObject("footer")?.optJSONObject("link_action")
        // firstAction wins; footer.link_action from the raw data is used only when firstAction is
        // null.
        val action = firstAction ?: legacyAction
        val cardType = card.type ?: ""
        // Apply cards are the only types that carry on without any action.
        val hasCustomClickHandler = cardType == "friend_apply" || cardType == "group_apply"
        if (action == null && !hasCustomClickHandler) return

        val jsonObject = JSONObject()

        //scheme（兼容 action.url / action.scheme）
        val schemeValue = action?.optString("scheme", "")?.takeIf { it.isNotEmpty() }
            ?: action?.optString("url", "").orEmpty()
        jsonObject.put("scheme", schemeValue)

        // action_type
        jsonObject.put("action_type", action?.optString("action_type", "").orEmpty())

        // text
        jsonObject.put("text", action?.optString("text", "").orEmpty())

        // card_type
        jsonObject.put("card_type", cardType)

        // applicant_uid：优先从 body，再 fallback 顶层 data
        val applicantUid = card.data?.optJSONObject("body")?.optString("applicant_uid", "")
            ?.takeIf { it.isNotEmpty() }
            ?: card.data?.optString("applicant_uid", "").orEmpty()
        jsonObject.put("applicant_uid", applicantUid)

        // group_id：优先从 body，再 fallback 顶层 data
        val groupId = card.data?.optJSONObject("body")?.optString("group_id", "")
            ?.takeIf { it.isNotEmpty() }
            ?: card.data?.optString("group_id", "").orEmpty()
        jsonObject.put("group_id", groupId)

        // scheme 为空时仅申请类卡片继续投递事件，其它类型不发事件
        val schemeEmpty = jsonObject.optString("scheme").isEmpty()
        // An empty scheme blocks the event unless the card is a friend or group apply card.
        if (!schemeEmpty || hasCustomClickHandler) {
            EndpointManager.getInstance().invoke("card_action_click", jsonObject)
        }
    }
}
