/*
 * Each bind clears the host group and builds a horizontal row: a thin coloured bar on the left,
 * then a vertical text column that takes the remaining width through its weight.
 */
package com.chat.uikit.chat.provider.card

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.chat.base.msgitem.ChatMsgItemEntity
import com.chat.uikit.chat.msgmodel.WKMessageCardContent

/**
 * 提醒卡片模板：左侧色条（style.level: info/warning/error），标题与多段内容。
 *
 * data: {"body": {"title", "content", "items": ["..."]}}（无 body 时直接读 data）
 */
class WKRichAlertCardTemplate : WKCardTemplate {

    override fun bind(view: View, card: WKMessageCardContent, uiMsg: ChatMsgItemEntity) {
        val ctx = view.context
        val group = view as ViewGroup
        group.removeAllViews()
        val row = LinearLayout(ctx)
        row.orientation = LinearLayout.HORIZONTAL
        group.addView(row, ViewGroup.LayoutParams(-1, -2))

        val bar = View(ctx)
        // The level comes from the card style and defaults to info; info, like any unknown level,
        // uses the brand colour.
        bar.setBackgroundColor(levelColor(card.getStyleString("level", "info")))
        // The bar is half the card spacing wide and matches the row's height.
        row.addView(bar, LinearLayout.LayoutParams(WKCardColorUtil.cardSpacing() / 2, -1))

        val container = LinearLayout(ctx)
        container.orientation = LinearLayout.VERTICAL
        val p = WKCardColorUtil.cardPadding()
        container.setPadding(p, p, p, p)
        // Width 0 with weight 1 lets the column fill whatever width the bar leaves.
        row.addView(container, LinearLayout.LayoutParams(0, -2, 1f))

        val body = card.data?.optJSONObject("body") ?: card.data
        addText(container, body?.optString("title", "").orEmpty(), 16f, WKCardColorUtil.primaryTextColor())
        addText(container, body?.optString("content", "").orEmpty(), 14f, WKCardColorUtil.secondaryTextColor())
        val items = body?.optJSONArray("items")
        // A missing items array gives a length of 0, so the loop body and its non-null assertion
        // never run.
        for (i in 0 until (items?.length() ?: 0)) {
            // Each item gets a bullet prefix, so an empty item still shows a lone bullet because
            // the text passed on is not empty.
            addText(container, "• " + items!!.optString(i, ""), 13f, WKCardColorUtil.secondaryTextColor())
        }
    }

    private fun levelColor(level: String): Int = when (level) {
        "warning" -> Color.parseColor("#FF9500")
        "error" -> Color.parseColor("#FF3B30")
        else -> WKCardColorUtil.brandPrimary()
    }

    private fun addText(container: LinearLayout, text: String, sizeSp: Float, color: Int) {
        if (text.isEmpty()) return
        val t = TextView(container.context)
        t.text = text
        t.textSize = sizeSp
        t.setTextColor(color)
        container.addView(t, LinearLayout.LayoutParams(-1, -2).apply {
            if (container.childCount > 0) topMargin = WKCardColorUtil.cardSpacing()
        })
    }
}
