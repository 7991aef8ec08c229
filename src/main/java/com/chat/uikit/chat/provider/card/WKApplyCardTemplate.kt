/*
 * Rebuilds the card's views on every bind: it clears the passed view group, adds one vertical
 * container, then adds up to four text lines, skipping each one whose text is empty.
 */
package com.chat.uikit.chat.provider.card

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.chat.base.msgitem.ChatMsgItemEntity
import com.chat.uikit.chat.msgmodel.WKMessageCardContent

/**
 * 好友/入群申请卡片模板：标题、申请人、申请理由，底部为首个 action 的文字（点整张卡片由
 * WKCardMessageProvider 投递 card_action_click，带 applicant_uid / group_id）。
 *
 * data: {"body": {"title", "applicant_uid", "applicant_name", "group_id", "group_name", "reason"}}（无 body 时直接读 data）
 */
class WKApplyCardTemplate : WKCardTemplate {

    override fun bind(view: View, card: WKMessageCardContent, uiMsg: ChatMsgItemEntity) {
        val ctx = view.context
        // The card host must be a ViewGroup; the cast throws otherwise.
        val group = view as ViewGroup
        // Clearing first keeps a recycled view from stacking old card content under the new
        // content.
        group.removeAllViews()
        val container = LinearLayout(ctx)
        container.orientation = LinearLayout.VERTICAL
        val p = WKCardColorUtil.cardPadding()
        container.setPadding(p, p, p, p)
        group.addView(container, ViewGroup.LayoutParams(-1, -2))

        val body = card.data?.optJSONObject("body") ?: card.data
        // Any type other than group_apply is treated as a friend request.
        val isGroup = card.type == "group_apply"
        val title = body?.optString("title", "").orEmpty().ifEmpty { if (isGroup) "入群申请" else "好友申请" }
        // An empty name falls back to the uid; when both are missing the subtitle line is empty
        // and skipped, except for a group apply that has a group name.
        val applicant = body?.optString("applicant_name", "").orEmpty().ifEmpty { body?.optString("applicant_uid", "").orEmpty() }
        val groupName = body?.optString("group_name", "").orEmpty()
        val subtitle = if (isGroup && groupName.isNotEmpty()) "$applicant 申请加入 $groupName" else applicant
        val reason = body?.optString("reason", "").orEmpty()
        val actionText = card.firstAction()?.optString("text", "").orEmpty()

        addText(container, title, 16f, WKCardColorUtil.primaryTextColor(), true)
        addText(container, subtitle, 14f, WKCardColorUtil.secondaryTextColor(), false)
        addText(container, reason, 13f, WKCardColorUtil.tertiaryTextColor(), false)
        addText(container, actionText, 14f, WKCardColorUtil.linkTextColor(), false)
    }

    private fun addText(container: LinearLayout, text: String, sizeSp: Float, color: Int, bold: Boolean) {
        if (text.isEmpty()) return
        val t = TextView(container.context)
        t.text = text
        t.textSize = sizeSp
        t.setTextColor(color)
        if (bold) t.setTypeface(null, android.graphics.Typeface.BOLD)
        container.addView(t, LinearLayout.LayoutParams(-1, -2).apply {
            // childCount is read before this view is added, so the first line gets no top margin
            // and every later one gets the card spacing.
            if (container.childCount > 0) topMargin = WKCardColorUtil.cardSpacing()
        })
    }
}
