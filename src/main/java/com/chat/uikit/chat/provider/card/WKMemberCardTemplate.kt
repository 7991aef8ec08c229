/*
 * Renders a member card into a reused vertical container inside the bound view, and estimates the
 * card's height for layout. bind reads an optional "header" object and a "body" object from the
 * card data; the body falls back to the whole data object. It draws an optional app-name line with
 * a hairline separator, then a 44dp row holding a rounded avatar, the name and a subtitle or phone
 * line, and an optional status label. measureHeight adds the same fixed pieces (paddings, the
 * optional header block and the 44dp row) without measuring any text.
 */
package com.chat.uikit.chat.provider.card

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chat.base.msgitem.ChatMsgItemEntity
import com.chat.base.utils.DensityUtils
import com.chat.uikit.ResourceIds
import com.chat.uikit.chat.msgmodel.WKMessageCardContent

class WKMemberCardTemplate : WKCardTemplate {

    /**
     * Looks for a child tagged "wk_member_content" so that repeated binds of a recycled view reuse
     * one padded container. When none exists, it creates one and attaches it. The cast requires
     * the bound view to be a ViewGroup; any other view throws a ClassCastException.
     */
    private fun ensureContentView(view: View): LinearLayout {
        var content = view.findViewWithTag<LinearLayout>("wk_member_content")
        if (content == null) {
            content = LinearLayout(view.context).also {
                it.tag = "wk_member_content"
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
        // The reused container still holds the previous bind's children, so it is emptied first;
        // otherwise rows would pile up on each rebind.
        contentView.removeAllViews()

        val header = card.data?.optJSONObject("header")
        // A payload with no "body" object is read flat, so "member_name" and the other keys may
        // sit at the top level.
        val body = card.data?.optJSONObject("body") ?: card.data

        var headerBottom: View? = null

        // A missing header or key yields "", which skips the whole header block.
        val appName = header?.optString("app_name", "") ?: ""
        if (appName.isNotEmpty()) {
            val nameTv = TextView(ctx)
            nameTv.text = appName
            nameTv.textSize = 12f
            nameTv.setTextColor(WKCardColorUtil.secondaryTextColor())
            nameTv.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            contentView.addView(nameTv)

            val sep = View(ctx)
            val sepLp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp(0.5f))
            sepLp.topMargin = WKCardColorUtil.cardSpacing()
            sep.layoutParams = sepLp
            sep.setBackgroundColor(WKCardColorUtil.separatorColor())
            contentView.addView(sep)
            // Only its nullness is used, to pick the row's top margin.
            headerBottom = sep
        }

        val row = LinearLayout(ctx)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        row.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp(44f)
        )
        // These params replace the ones set on the row above when the row is added, and they add
        // the top margin.
        val rowLp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp(44f)
        )
        // The margin under the separator is cardSpacing; with no header, the row sits directly
        // under the container's top padding.
        rowLp.topMargin = if (headerBottom != null) WKCardColorUtil.cardSpacing() else 0
        contentView.addView(row, rowLp)

        val avatarIv = ImageView(ctx)
        avatarIv.layoutParams = LinearLayout.LayoutParams(DensityUtils.dp(44f), DensityUtils.dp(44f))
        avatarIv.scaleType = ImageView.ScaleType.CENTER_CROP
        val avatarBg = GradientDrawable()
        avatarBg.cornerRadius = DensityUtils.dp(4f).toFloat()
        avatarBg.setColor(WKCardColorUtil.placeholderBackground())
        avatarIv.background = avatarBg
        // The outline comes from the rounded background, so the loaded image is clipped to the 4dp
        // corners.
        avatarIv.clipToOutline = true
        row.addView(avatarIv)

        val textLayout = LinearLayout(ctx)
        textLayout.orientation = LinearLayout.VERTICAL
        textLayout.gravity = Gravity.CENTER_VERTICAL
        // A zero width with weight 1 lets the text column take whatever width the avatar and
        // status label leave.
        val textLp = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
        textLp.marginStart = DensityUtils.dp(10f)
        textLayout.layoutParams = textLp
        row.addView(textLayout)

        val memberName = body?.optString("member_name", "") ?: ""
        val nameLabel = TextView(ctx)
        nameLabel.text = memberName
        nameLabel.textSize = 15f
        nameLabel.setTypeface(null, Typeface.BOLD)
        nameLabel.setTextColor(WKCardColorUtil.primaryTextColor())
        nameLabel.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        textLayout.addView(nameLabel)

        val subtitle = body?.optString("subtitle", "") ?: ""
        val phone = body?.optString("member_phone", "") ?: ""
        // The subtitle wins when both are present: subtitle "Admin" with phone "123" shows
        // "Admin". When both are empty, no second line is added.
        val phoneText = if (subtitle.isNotEmpty()) subtitle else phone
        if (phoneText.isNotEmpty()) {
            val phoneLabel = TextView(ctx)
            phoneLabel.text = phoneText
            phoneLabel.textSize = 13f
            phoneLabel.setTextColor(WKCardColorUtil.secondaryTextColor())
            phoneLabel.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            textLayout.addView(phoneLabel)
        }

        val memberStatus = body?.optString("member_status", "") ?: ""
        if (memberStatus.isNotEmpty()) {
            val statusLabel = TextView(ctx)
            statusLabel.text = memberStatus
            statusLabel.textSize = 12f
            statusLabel.setTextColor(WKCardColorUtil.successColor())
            statusLabel.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The label is added after the text column, so it sits at the row's end.
            row.addView(statusLabel)
        }

        val avatarUrl = body?.optString("avatar", "") ?: ""
        if (avatarUrl.isNotEmpty()) {
            Glide.with(ctx)
                .load(avatarUrl)
                .placeholder(ResourceIds.drawable.placeholder)
                .into(avatarIv)
        } else {
            avatarIv.setImageResource(ResourceIds.drawable.placeholder)
        }
    }

    /**
     * Example with a header: cardPadding + (20dp + cardSpacing + 1dp + cardSpacing) + 44dp +
     * cardPadding. That is 2×cardPadding + 65dp + 2×cardSpacing; without a header it is
     * 2×cardPadding + 44dp.
     */
    override fun measureHeight(card: WKMessageCardContent, maxWidth: Int): Int {
        var h = WKCardColorUtil.cardPadding()

        val header = card.data?.optJSONObject("header")
        val appName = header?.optString("app_name")
        if (!appName.isNullOrEmpty()) {
            h += DensityUtils.dp(20f) + WKCardColorUtil.cardSpacing() + DensityUtils.dp(1f) + WKCardColorUtil.cardSpacing()
        }

        h += DensityUtils.dp(44f) + WKCardColorUtil.cardPadding()
        return h
    }
}
