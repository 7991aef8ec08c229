/*
 * Builds and sizes a text card from card.data, reading fields from its nested "body" object, or
 * from data itself when there is no body. bind reuses one tagged vertical LinearLayout inside the
 * host view, empties it, and appends title, subtitle, label/value rows, description and an
 * optional link row in that order, with cardSpacing before each section that follows another.
 * measureHeight walks the same fields in the same order and adds up text heights, gaps and
 * padding, so the two must change together. Tapping the link row posts the action through
 * EndpointManager under "card_action_click" when it has a scheme or url.
 */
package com.chat.uikit.chat.provider.card

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chat.base.endpoint.EndpointManager
import com.chat.base.msgitem.ChatMsgItemEntity
import com.chat.base.utils.DensityUtils
import com.chat.uikit.ResourceIds
import com.chat.uikit.chat.msgmodel.WKMessageCardContent
import org.json.JSONArray
import org.json.JSONObject

/**
 * 文本卡片模板
 *
 * data 结构（无 body 时直接读取 data）：
 * ```
 * {"body": {"title": "...", "subtitle": "...", "kv_list": [{"label": "...", "value": "..."}],
 *           "description": "..."},
 *  "footer": {"link_action": {"text": "...", "scheme": "...", "url": "...", "action_type": "..."}}}
 * ```
 */
class WKTextCardTemplate : WKCardTemplate {

    /**
     * Rebuilds the content on every call. The container is found or created, then cleared so a
     * rebound view never stacks old sections. prevView only records whether any section has been
     * added yet, so the first visible section gets no top gap.
     */
    override fun bind(view: View, card: WKMessageCardContent, uiMsg: ChatMsgItemEntity) {
        val ctx = view.context
        val container = ensureContentView(view)
        container.removeAllViews()
        val data = card.data
        // A null data leaves body and footer null, so every section is skipped and only the padded
        // empty container remains.
        val body = data?.optJSONObject("body") ?: data
        val footer = data?.optJSONObject("footer")

        var prevView: View? = null

        // title
        val title = body?.optString("title", "") ?: ""
        if (title.isNotEmpty()) {
            val t = TextView(ctx)
            t.text = title; t.textSize = 16f; t.setTypeface(null, android.graphics.Typeface.BOLD)
            t.setTextColor(WKCardColorUtil.primaryTextColor())
            t.layoutParams = LinearLayout.LayoutParams(-1, -2)
            container.addView(t)
            // Only the nullness of prevView is read later, so it just marks that a section now
            // exists.
            prevView = container.getChildAt(container.childCount - 1)
        }

        // subtitle
        val subtitle = body?.optString("subtitle", "") ?: ""
        if (subtitle.isNotEmpty()) {
            val t = TextView(ctx)
            t.text = subtitle; t.textSize = 14f; t.setTextColor(WKCardColorUtil.secondaryTextColor())
            t.layoutParams = LinearLayout.LayoutParams(-1, -2)
            // These params replace the ones set above; the margin is spacing after an earlier
            // section and none when this is the first one, as measureHeight counts it.
            container.addView(t, LinearLayout.LayoutParams(-1, -2).apply {
                topMargin = if (prevView != null) WKCardColorUtil.cardSpacing() else 0
            })
            prevView = t
        }

        // kv_list
        val kvArray = body?.optJSONArray("kv_list")
        // A missing or empty kv_list adds nothing. Entries that are not JSON objects are skipped
        // but still advance i, so the 4dp gap depends on the array index, not on how many rows are
        // shown.
        if (kvArray != null && kvArray.length() > 0) {
            val kvContainer = LinearLayout(ctx)
            kvContainer.orientation = LinearLayout.VERTICAL
            for (i in 0 until kvArray.length()) {
                val kv = kvArray.optJSONObject(i) ?: continue
                val kvView = TextView(ctx)
                // With label "Price" and value "5" the row reads "Price 5"; an empty label shows
                // only the value.
                kvView.text = kvSpan(kv.optString("label", ""), kv.optString("value", ""))
                kvView.textSize = 13f
                kvView.layoutParams = LinearLayout.LayoutParams(-1, -2).apply {
                    if (i > 0) topMargin = DensityUtils.dp2px(4f)
                }
                kvContainer.addView(kvView)
            }
            // All rows sit in one nested column, so cardSpacing is applied once above the whole
            // group and not per row.
            container.addView(kvContainer, LinearLayout.LayoutParams(-1, -2).apply {
                topMargin = if (prevView != null) WKCardColorUtil.cardSpacing() else 0
            })
            prevView = kvContainer
        }

        // description
        val description = body?.optString("description", "") ?: ""
        if (description.isNotEmpty()) {
            val t = TextView(ctx)
            t.text = description; t.textSize = 14f; t.setTextColor(WKCardColorUtil.secondaryTextColor())
            t.layoutParams = LinearLayout.LayoutParams(-1, -2)
            container.addView(t, LinearLayout.LayoutParams(-1, -2).apply {
                topMargin = if (prevView != null) WKCardColorUtil.cardSpacing() else 0
            })
            prevView = t
        }

        // footer
        val linkAction = footer?.optJSONObject("link_action")
        if (linkAction != null) {
            val linkRow = createLinkRow(ctx, linkAction)
            container.addView(linkRow, LinearLayout.LayoutParams(-1, DensityUtils.dp2px(24f)).apply {
                // With no earlier section the link row's gap is cardPadding rather than
                // cardSpacing.
                topMargin = if (prevView != null) WKCardColorUtil.cardSpacing() else WKCardColorUtil.cardPadding()
            })
        }
    }

    /**
     * Mirrors bind without creating views. Text wraps within maxWidth minus both side paddings;
     * for example maxWidth 300 with a padding of 12 leaves 276. The result is the top padding, the
     * heights of the visible sections with their gaps, and the bottom padding.
     */
    override fun measureHeight(card: WKMessageCardContent, maxWidth: Int): Int {
        val padding = WKCardColorUtil.cardPadding()
        val textWidth = maxWidth - padding * 2
        var h = WKCardColorUtil.cardPadding() // top padding

        val data = card.data
        val body = data?.optJSONObject("body") ?: data
        val footer = data?.optJSONObject("footer")

        val title = body?.optString("title", "") ?: ""
        if (title.isNotEmpty()) h += textHeight(title, 16f, textWidth)

        val subtitle = body?.optString("subtitle", "") ?: ""
        if (subtitle.isNotEmpty()) {
            // Each gap is added only when an earlier section is present, matching bind's prevView
            // check.
            if (title.isNotEmpty()) h += WKCardColorUtil.cardSpacing()
            h += textHeight(subtitle, 14f, textWidth)
        }

        val kvArray = body?.optJSONArray("kv_list")
        if (kvArray != null && kvArray.length() > 0) {
            if (title.isNotEmpty() || subtitle.isNotEmpty()) h += WKCardColorUtil.cardSpacing()
            for (i in 0 until kvArray.length()) {
                val kv = kvArray.optJSONObject(i) ?: continue
                val label = kv.optString("label", "")
                val value = kv.optString("value", "")
                val text = if (label.isNotEmpty()) "$label $value" else value
                // Every row is measured as bind shows it, label included; an empty row still takes
                // one line. Rows after the first index add 4dp, as in bind.
                h += textHeight(text.ifEmpty { " " }, 13f, textWidth)
                if (i > 0) h += DensityUtils.dp2px(4f)
            }
        }

        val description = body?.optString("description", "") ?: ""
        if (description.isNotEmpty()) {
            // The kv_list only counts as an earlier section when it has at least one element, the
            // same test bind uses.
            if (title.isNotEmpty() || subtitle.isNotEmpty() || (kvArray != null && kvArray.length() > 0)) h += WKCardColorUtil.cardSpacing()
            h += textHeight(description, 14f, textWidth)
        }

        val linkAction = footer?.optJSONObject("link_action")
        if (linkAction != null) {
            // The footer always adds cardSpacing plus the fixed 24dp row height that bind gives
            // the link row.
            h += WKCardColorUtil.cardSpacing() + DensityUtils.dp2px(24f)
        }

        h += WKCardColorUtil.cardPadding() // bottom padding
        return h
    }

    // ---- Helper methods ----

    private fun ensureContentView(view: View): LinearLayout {
        // The tag lets a later bind find the container it created before, instead of adding a
        // second one.
        var contentView = view.findViewWithTag<LinearLayout>("wk_text_content")
        if (contentView == null) {
            contentView = LinearLayout(view.context)
            contentView.tag = "wk_text_content"
            contentView.orientation = LinearLayout.VERTICAL
            contentView.setPadding(
                WKCardColorUtil.cardPadding(), WKCardColorUtil.cardPadding(),
                WKCardColorUtil.cardPadding(), WKCardColorUtil.cardPadding()
            )
            contentView.layoutParams = ViewGroup.LayoutParams(-1, -1)
            (view as ViewGroup).addView(contentView)
        }
        return contentView!!
    }

    /**
     * The label, followed by one space, gets the secondary color; the value gets the primary
     * color. For "Price" and "5", the span over 0–6 is secondary and the span over 6–7 is primary.
     * With an empty label only the value span is set.
     */
    private fun kvSpan(label: String, value: String): CharSequence {
        val sb = SpannableStringBuilder()
        if (label.isNotEmpty()) {
            sb.append("$label ")
            sb.setSpan(ForegroundColorSpan(WKCardColorUtil.secondaryTextColor()), 0, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val start = sb.length
        sb.append(value)
        sb.setSpan(ForegroundColorSpan(WKCardColorUtil.primaryTextColor()), start, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return sb
    }

    /**
     * Lays out a 0.5dp separator at the top, then a horizontal strip filling the rest of the 24dp
     * height. In that strip the text takes all spare width through weight 1, and a 14dp arrow sits
     * at the right end.
     */
    private fun createLinkRow(ctx: Context, action: JSONObject): View {
        val row = LinearLayout(ctx)
        row.orientation = LinearLayout.VERTICAL
        row.layoutParams = LinearLayout.LayoutParams(-1, DensityUtils.dp2px(24f))

        val divider = View(ctx)
        divider.layoutParams = LinearLayout.LayoutParams(-1, DensityUtils.dp2px(0.5f))
        divider.setBackgroundColor(WKCardColorUtil.separatorColor())
        row.addView(divider)

        val content = LinearLayout(ctx)
        content.orientation = LinearLayout.HORIZONTAL
        content.gravity = Gravity.CENTER_VERTICAL
        content.layoutParams = LinearLayout.LayoutParams(-1, -1)

        val tv = TextView(ctx)
        tv.text = action.optString("text", "")
        tv.textSize = 14f
        tv.setTextColor(WKCardColorUtil.linkTextColor())
        tv.layoutParams = LinearLayout.LayoutParams(0, -2, 1f)
        content.addView(tv)

        val arrow = ImageView(ctx)
        arrow.setImageResource(ResourceIds.mipmap.ic_arrow_right)
        arrow.setColorFilter(WKCardColorUtil.tertiaryTextColor())
        arrow.layoutParams = LinearLayout.LayoutParams(DensityUtils.dp2px(14f), DensityUtils.dp2px(14f))
        content.addView(arrow)

        row.addView(content)
        // The whole row is the tap target, and the action JSON is read when it is tapped.
        row.setOnClickListener { postAction(action) }
        return row
    }

    private fun postAction(action: JSONObject) {
        val data = JSONObject()
        // A non-empty "scheme" is used; otherwise "url" is used in its place.
        data.put("scheme", action.optString("scheme", "").takeIf { it.isNotEmpty() } ?: action.optString("url", ""))
        data.put("action_type", action.optString("action_type", ""))
        data.put("text", action.optString("text", ""))
        // If both scheme and url are empty, nothing is dispatched, even though the row is
        // clickable.
        if (data.optString("scheme").isNotEmpty()) {
            EndpointManager.getInstance().invoke("card_action_click", data)
        }
    }

    /**
     * Both measureHeight and its sections go through this single helper, so a change in text
     * measurement reaches every section at once.
     */
    private fun textHeight(text: String, textSizeSp: Float, maxWidth: Int): Int {
        return WKCardColorUtil.measureTextHeight(text, textSizeSp, maxWidth)
    }
}
