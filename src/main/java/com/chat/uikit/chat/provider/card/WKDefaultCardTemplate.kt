/*
 * Draws the fallback card for any card type with no dedicated template: a rounded, colored frame
 * with an icon on the left and a title and subtitle beside it. The first bind builds these views
 * under the CARD_ROOT id. Later binds find them by id and only update the color, icon and text.
 * Background and icon come from the card's style, and the text comes from its data with fallbacks.
 * measureHeight returns a fixed size whatever the content.
 */
package com.chat.uikit.chat.provider.card

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chat.base.msgitem.ChatMsgItemEntity
import com.chat.base.utils.DensityUtils
import com.chat.uikit.ResourceIds
import com.chat.uikit.chat.msgmodel.WKMessageCardContent

/**
 * Default card template
 * Layout structure: rounded colored background + icon + title + sub_title
 * Used to handle unknown or missing card types
 */
class WKDefaultCardTemplate : WKCardTemplate {
    
    override fun bind(view: View, card: WKMessageCardContent, uiMsg: ChatMsgItemEntity) {
        val rootId = ResourceIds.ViewIds.CARD_ROOT

        // If CARD_ROOT already exists, creation is skipped and the later findViewById calls return
        // the same children. On first bind the view must be a ViewGroup, or the cast throws.
        var container = view.findViewById<View>(rootId)
        if (container == null) {
            val frame = FrameLayout(view.context)
            frame.id = rootId
            frame.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            (view as ViewGroup).addView(frame)
            container = frame

            val ivIcon = ImageView(frame.context).apply {
                id = ResourceIds.ViewIds.CARD_ICON
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            val tvTitle = TextView(frame.context).apply {
                id = ResourceIds.ViewIds.CARD_TITLE
                setTextColor(Color.WHITE)
                textSize = 14f
                setSingleLine(true)
                ellipsize = android.text.TextUtils.TruncateAt.END
            }
            val tvSubtitle = TextView(frame.context).apply {
                id = ResourceIds.ViewIds.CARD_SUBTITLE
                setTextColor(Color.parseColor("#CCFFFFFF"))
                textSize = 11f
                setSingleLine(true)
                ellipsize = android.text.TextUtils.TruncateAt.END
            }

            frame.addView(ivIcon)
            frame.addView(tvTitle)
            frame.addView(tvSubtitle)

            // Children are placed by absolute margins. The icon is 30dp wide at a 12dp start
            // margin, so the text starts at 50dp, 8dp past the icon. The title sits 12dp from the
            // top and the subtitle 32dp from the top.
            val iconSize = DensityUtils.dp(30f)
            ivIcon.layoutParams = FrameLayout.LayoutParams(iconSize, iconSize).apply {
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
                leftMargin = DensityUtils.dp(12f)
            }

            tvTitle.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.START or Gravity.TOP
                leftMargin = DensityUtils.dp(50f)
                rightMargin = DensityUtils.dp(12f)
                topMargin = DensityUtils.dp(12f)
            }

            tvSubtitle.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.START or Gravity.TOP
                leftMargin = DensityUtils.dp(50f)
                rightMargin = DensityUtils.dp(12f)
                topMargin = DensityUtils.dp(32f)
            }
        }

        // Background color
        val bgColorString = card.getStyleString("bg_color", "#DF5D2A")
        val colorInt = try {
            Color.parseColor(bgColorString)
        } catch (e: IllegalArgumentException) {
            WKCardColorUtil.brandPrimary()
        }
        
        val bg = GradientDrawable()
        bg.cornerRadius = WKCardColorUtil.cardCornerRadius()
        bg.setColor(colorInt)
        container.background = bg

        // Icon
        val iconNameRaw = card.getStyleString("icon")
        var iconResId = 0
        if (iconNameRaw.isNotEmpty()) {
            // The drawable is resolved by name at run time. getIdentifier returns 0 when the
            // package has no drawable of that name, which leads to the placeholder.
            iconResId = view.context.resources.getIdentifier(
                iconNameRaw,
                "drawable",
                view.context.packageName
            )
        }
        val ivIcon = container.findViewById<ImageView>(ResourceIds.ViewIds.CARD_ICON)
        if (iconResId != 0) {
            ivIcon.setImageResource(iconResId)
        } else {
            ivIcon.setImageResource(ResourceIds.Drawables.placeholder)
        }

        // Title
        val tvTitle = container.findViewById<TextView>(ResourceIds.ViewIds.CARD_TITLE)
        val titleRaw = card.getDataString("title")
        // An empty title shows fixed placeholder text, so the card never has a blank title line.
        tvTitle.text = if (titleRaw.isEmpty()) "[卡片消息]" else titleRaw

        // Subtitle
        val tvSubtitle = container.findViewById<TextView>(ResourceIds.ViewIds.CARD_SUBTITLE)
        // The first non-empty value of sub_title, desc and digest wins. For example, an empty
        // sub_title and desc "d" shows "d".
        var subtitle = card.getDataString("sub_title")
        if (subtitle.isEmpty()) {
            subtitle = card.getDataString("desc")
            if (subtitle.isEmpty()) {
                subtitle = card.getDataString("digest")
            }
        }
        tvSubtitle.text = subtitle
        // With no subtitle, the line is hidden, but the title keeps its 12dp top margin and is not
        // moved to the center.
        tvSubtitle.visibility = if (subtitle.isEmpty()) View.GONE else View.VISIBLE
    }
    
    /**
     * card and maxWidth are not read. The result is 64dp plus twice cardPadding, which is 88dp in
     * dp terms.
     */
    override fun measureHeight(card: WKMessageCardContent, maxWidth: Int): Int {
        // Default template fixed height: 64dp plus padding on both sides
        return DensityUtils.dp(64f) + WKCardColorUtil.cardPadding() * 2
    }
}
