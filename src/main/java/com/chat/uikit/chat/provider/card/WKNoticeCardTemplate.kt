/*
 * Renders a notice card and estimates its height. bind clears a reused, tagged container and can
 * add a source row (icon and app name) with a dashed separator when the header has an "app_name".
 * It then adds a description whose "inline_link" text, if found, is coloured, underlined and
 * clickable. A tap on that link sends a payload to the EndpointManager under "card_action_click".
 * measureHeight mirrors the same layout steps, using the padded width to measure the description
 * text.
 */
package com.chat.uikit.chat.provider.card

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chat.base.endpoint.EndpointManager
import com.chat.base.msgitem.ChatMsgItemEntity
import com.chat.base.utils.DensityUtils
import com.chat.uikit.ResourceIds
import com.chat.uikit.chat.msgmodel.WKMessageCardContent
import org.json.JSONObject

class WKNoticeCardTemplate : WKCardTemplate {

    /**
     * Same reuse scheme as the member card, with the tag "wk_notice_content". The bound view must
     * be a ViewGroup.
     */
    private fun ensureContentView(view: View): LinearLayout {
        var content = view.findViewWithTag<LinearLayout>("wk_notice_content")
        if (content == null) {
            content = LinearLayout(view.context).also {
                it.tag = "wk_notice_content"
                it.orientation = LinearLayout.VERTICAL
                it.setPadding(WKCardColorUtil.cardPadding(), WKCardColorUtil.cardPadding(), WKCardColorUtil.cardPadding(), WKCardColorUtil.cardPadding())
                it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            (view as ViewGroup).addView(content)
        }
        return content
    }

    override fun bind(view: View, card: WKMessageCardContent, uiMsg: ChatMsgItemEntity) {
        val ctx = view.context
        val contentView = ensureContentView(view)
        contentView.removeAllViews()
        val header = card.data?.optJSONObject("header")
        val body = card.data?.optJSONObject("body") ?: card.data

        var headerBottom: View? = null

        val appName = header?.optString("app_name", "") ?: ""
        if (appName.isNotEmpty()) {
            // header is non-null here, because appName is non-empty only when a header object was
            // found.
            val sourceView = createSourceView(ctx, header!!)
            contentView.addView(sourceView)

            val separator = createDottedSeparator(ctx)
            val sepLp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp(1f)
            )
            sepLp.topMargin = WKCardColorUtil.cardSpacing()
            // sepLp replaces the separator's own params so that it can carry the top margin.
            contentView.addView(separator, sepLp)
            headerBottom = separator
        }

        val desc = body?.optString("description", "") ?: ""
        if (desc.isNotEmpty()) {
            val descView = TextView(ctx)
            val attrText = attributedDescription(desc, body?.optJSONObject("inline_link"))
            descView.text = attrText
            descView.textSize = 14f
            descView.setTextColor(WKCardColorUtil.primaryTextColor())
            // Without a LinkMovementMethod, the ClickableSpan never receives taps.
            descView.movementMethod = LinkMovementMethod.getInstance()
            // A fully transparent highlight hides the selection tint shown while the link is
            // pressed.
            descView.highlightColor = 0x00000000
            descView.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val descLp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // After a separator the gap is cardSpacing. With no header, cardPadding is added on
            // top of the container's own top padding.
            descLp.topMargin = if (headerBottom != null) WKCardColorUtil.cardSpacing() else WKCardColorUtil.cardPadding()
            contentView.addView(descView, descLp)
        }
    }

    override fun measureHeight(card: WKMessageCardContent, maxWidth: Int): Int {
        // The description is laid out inside both horizontal paddings, so its wrap width is
        // maxWidth minus 2×cardPadding.
        val textWidth = maxWidth - WKCardColorUtil.cardPadding() * 2
        var h = WKCardColorUtil.cardPadding()
        val header = card.data?.optJSONObject("header")
        val body = card.data?.optJSONObject("body") ?: card.data

        val appName = header?.optString("app_name")
        if (!appName.isNullOrEmpty()) {
            // Estimates the source row at 20dp (the icon size) plus the separator's top margin.
            h += DensityUtils.dp(20f) + WKCardColorUtil.cardSpacing()
            // The separator's 1dp plus the description's cardSpacing top margin that follows it.
            h += DensityUtils.dp(1f) + WKCardColorUtil.cardSpacing()
        }

        val desc = body?.optString("description", "") ?: ""
        // After a header, the description's top margin is counted above; with no header, its
        // cardPadding top margin is added here.
        if (desc.isNotEmpty()) h += textHeight(desc, 14f, textWidth) + if (appName.isNullOrEmpty()) WKCardColorUtil.cardPadding() else 0

        // Example with a header and a description: cardPadding + 20dp + cardSpacing + 1dp +
        // cardSpacing + textHeight + cardPadding.
        h += WKCardColorUtil.cardPadding()
        return h
    }

    /**
     * Builds the header row: a 20dp icon followed by the app name, with 6dp between them.
     */
    private fun createSourceView(context: Context, header: JSONObject): View {
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        row.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )

        val iconView = ImageView(context)
        val iconLp = LinearLayout.LayoutParams(DensityUtils.dp(20f), DensityUtils.dp(20f))
        iconView.layoutParams = iconLp
        iconView.scaleType = ImageView.ScaleType.CENTER_CROP
        row.addView(iconView)

        val nameView = TextView(context)
        nameView.text = header.optString("app_name", "")
        nameView.textSize = 12f
        nameView.setTextColor(WKCardColorUtil.secondaryTextColor())
        val nameLp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        nameLp.marginStart = DensityUtils.dp(6f)
        nameView.layoutParams = nameLp
        row.addView(nameView)

        val iconUrl = header.optString("app_icon", "")
        if (iconUrl.isNotEmpty()) {
            // The tint applies only to the placeholder fallback, so it is cleared before a real
            // icon loads.
            iconView.clearColorFilter()
            Glide.with(context)
                .load(iconUrl)
                .placeholder(ResourceIds.drawable.placeholder)
                .into(iconView)
        } else {
            // With no "app_icon" URL, the placeholder is shown tinted with the default icon
            // colour.
            iconView.setImageResource(ResourceIds.drawable.placeholder)
            iconView.setColorFilter(WKCardColorUtil.defaultIconTint())
        }

        return row
    }

    private fun createDottedSeparator(context: Context): View {
        val v = View(context)
        v.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp(1f)
        )
        // A LINE-shaped drawable draws its stroke across the view's middle: 0.5dp thick, in 3dp
        // dashes with 3dp gaps.
        val dashed = GradientDrawable()
        dashed.setSize(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp(1f))
        dashed.shape = GradientDrawable.LINE
        dashed.setStroke(
            DensityUtils.dp(0.5f), WKCardColorUtil.separatorColor(),
            DensityUtils.dp(3f).toFloat(), DensityUtils.dp(3f).toFloat()
        )
        v.background = dashed
        return v
    }

    /**
     * Colours the whole description in the primary text colour, then overlays link styling and a
     * click handler on the link text. If "inline_link" is absent, its "text" is empty, or the text
     * is not found, only the base colour is applied.
     */
    private fun attributedDescription(desc: String, link: JSONObject?): CharSequence {
        val ssb = SpannableStringBuilder(desc)

        ssb.setSpan(
            ForegroundColorSpan(WKCardColorUtil.primaryTextColor()),
            0, desc.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val linkText = link?.optString("text", "") ?: ""
        if (linkText.isNotEmpty()) {
            // The search is case-sensitive and takes only the first match. Example: "Read the
            // terms here" with link text "terms" gives start 9 and end 14.
            val startIndex = desc.indexOf(linkText, 0, false)
            if (startIndex >= 0) {
                val endIndex = startIndex + linkText.length

                ssb.setSpan(
                    ForegroundColorSpan(WKCardColorUtil.linkTextColor()),
                    startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                ssb.setSpan(
                    UnderlineSpan(),
                    startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                ssb.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        link?.let { postAction(it) }
                    }

                    // Forces the underline and link colour in the paint, so the drawn link keeps
                    // the same look as the spans above.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = true
                        ds.color = WKCardColorUtil.linkTextColor()
                    }
                }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return ssb
    }

    /**
     * Builds the click payload, using "scheme" when present and falling back to "url" otherwise.
     * Example: scheme "" and url "u" send scheme "u". If both are empty, nothing is invoked.
     */
    private fun postAction(action: JSONObject) {
        val payload = JSONObject()
        val scheme = action.optString("scheme", "")
        payload.put("scheme", if (scheme.isNotEmpty()) scheme else action.optString("url", ""))
        payload.put("action_type", action.optString("action_type", ""))
        payload.put("text", action.optString("text", ""))
        if (payload.optString("scheme").isNotEmpty()) {
            EndpointManager.getInstance().invoke("card_action_click", payload)
        }
    }

    /**
     * Delegates to the shared measurement helper, so the estimate follows that helper's text
     * layout rules.
     */
    private fun textHeight(text: String, textSizeSp: Float, maxWidth: Int): Int {
        return WKCardColorUtil.measureTextHeight(text, textSizeSp, maxWidth)
    }
}
