/*
 * Renders a banner-style card from the card's JSON data as a vertical column, and estimates that
 * card's height from the same data without creating views. Bind finds or creates one tagged column
 * inside the host view, clears it, and appends sections in a fixed order: source row, title,
 * subtitle, banner image and footer link. Each section is added only when its data is present.
 * When data has no "body" object, the top-level data is read as the body instead. measureHeight
 * adds up sizes for the same sections. A click on the footer link builds a small JSON item and
 * passes it to EndpointManager.
 */
package com.chat.uikit.chat.provider.card

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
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

/**
 * Banner 卡片模板（图片横幅）用于 banner 和 version_intro 卡片类型。
 * 显示可选的 header(app_name/app_icon)、body(title/subtitle/banner_image) 以及可选的 footer 链接。
 */
class WKBannerCardTemplate : WKCardTemplate {

    /**
     * lastView records whether any section is already above the current one, and so chooses its
     * top margin. For example, with only a title and a banner, the title gets 0 and the banner
     * gets cardSpacing. Bind removes all views each time, so rebinding a recycled view never
     * stacks old sections.
     */
    override fun bind(view: View, card: WKMessageCardContent, uiMsg: ChatMsgItemEntity) {
        val context = view.context
        val contentView = ensureContentView(view)
        contentView.removeAllViews()
        val inner = card.data
        val header = inner?.optJSONObject("header")
        // With null data, header, body and footer are all null, and every string below resolves to
        // "", so bind leaves an empty column.
        val body = inner?.optJSONObject("body") ?: inner
        val footer = inner?.optJSONObject("footer")
        var lastView: View? = null

        // 来源行
        val appName = header?.optString("app_name", "") ?: ""
        // The source row needs a non-empty app_name; an app_icon alone does not show a row.
        if (header != null && appName.isNotEmpty()) {
            val sourceView = createSourceView(context, header)
            contentView.addView(sourceView)
            lastView = sourceView
        }

        // 标题
        val title = body?.optString("title", "") ?: ""
        if (title.isNotEmpty()) {
            val titleView = TextView(context)
            titleView.text = title
            titleView.textSize = 16f
            titleView.setTypeface(null, Typeface.BOLD)
            titleView.setTextColor(WKCardColorUtil.primaryTextColor())
            titleView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // The params passed to addView are the ones the column applies, so this margin setting
            // is what takes effect.
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // The first section gets no top margin, later ones get cardSpacing.
            // The column already has cardPadding of its own, so a leading section sits one
            // padding down.
            params.topMargin = if (lastView != null) WKCardColorUtil.cardSpacing() else 0
            contentView.addView(titleView, params)
            lastView = titleView
        }

        // 副标题
        val subtitle = body?.optString("subtitle", "") ?: ""
        if (subtitle.isNotEmpty()) {
            val subtitleView = TextView(context)
            subtitleView.text = subtitle
            subtitleView.textSize = 14f
            subtitleView.setTextColor(WKCardColorUtil.secondaryTextColor())
            subtitleView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // The gap under the title is 6dp, narrower than cardSpacing, and it is 0 when the
            // subtitle is the first section.
            params.topMargin = if (lastView != null) DensityUtils.dp(6f) else 0
            contentView.addView(subtitleView, params)
            lastView = subtitleView
        }

        // 横幅图片
        val bannerImage = body?.optString("banner_image", "") ?: ""
        if (bannerImage.isNotEmpty()) {
            // body is non-null here because bannerImage came from it; banner_title is optional and
            // only adds a text overlay.
            val bannerTitle = body?.optString("banner_title", "")
            val bannerView = createBannerView(context, bannerImage, bannerTitle)
            // Height 0 with weight 1 makes the banner fill whatever height of the column the other
            // sections leave, so its size follows the card height rather than the image.
            val bannerParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0, 1f
            )
            // A leading banner gets cardPadding as its margin, on top of the column's own padding,
            // unlike a leading title, which gets 0.
            bannerParams.topMargin = if (lastView != null) WKCardColorUtil.cardSpacing() else WKCardColorUtil.cardPadding()
            contentView.addView(bannerView, bannerParams)
            lastView = bannerView
        }

        // 底部操作
        val action = footer?.optJSONObject("link_action")
        if (action != null) {
            val actionView = createLinkRow(context, action)
            val actionParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dp(24f)
            )
            actionParams.topMargin = if (lastView != null) WKCardColorUtil.cardSpacing() else WKCardColorUtil.cardPadding()
            contentView.addView(actionView, actionParams)
        }
    }

    /**
     * Mirrors bind section by section: top padding, header row of icon height plus spacing,
     * measured title, 6dp plus measured subtitle, spacing before the banner, banner at half the
     * content width, spacing plus the 24dp link row, and bottom padding. For example, if
     * cardPadding() is 36 px and maxWidth is 900, a banner-only card gives 36 + 414 + 36 = 486.
     */
    override fun measureHeight(card: WKMessageCardContent, maxWidth: Int): Int {
        // 计算实际需要的高度
        var totalHeight = 0
        // Subtracts the column padding set in ensureContentView on both sides, so text is measured
        // at the width it wraps to in bind.
        val contentWidth = maxWidth - WKCardColorUtil.cardPadding() * 2

        // 顶部内边距
        totalHeight += WKCardColorUtil.cardPadding()

        val inner = card.data
        val header = inner?.optJSONObject("header")
        val body = inner?.optJSONObject("body") ?: inner
        val footer = inner?.optJSONObject("footer")

        // 来源行：固定 20dp 图标高度加间距
        if (header != null && header.optString("app_name")?.isNotEmpty() == true) {
            totalHeight += DensityUtils.dp(20f)
            totalHeight += WKCardColorUtil.cardSpacing()
        }

        // 标题：使用 StaticLayout 精确测量
        val title = body?.optString("title", "") ?: ""
        if (title.isNotEmpty()) {
            totalHeight += textHeight(title, 16f, contentWidth)
        }

        // 副标题：使用 StaticLayout 精确测量
        val subtitle = body?.optString("subtitle", "") ?: ""
        if (subtitle.isNotEmpty()) {
            // The 6dp gap is counted only when a title exists above the subtitle.
            if (title.isNotEmpty()) {
                totalHeight += DensityUtils.dp(6f)
            }
            totalHeight += textHeight(subtitle, 14f, contentWidth)
        }

        // 标题/副标题与横幅图片之间的间距
        if (title.isNotEmpty() || subtitle.isNotEmpty()) {
            if (body?.optString("banner_image")?.isNotEmpty() == true) {
                totalHeight += WKCardColorUtil.cardSpacing()
            }
        }

        // 横幅图片：约 50% 的可用宽度
        val bannerImage = body?.optString("banner_image", "") ?: ""
        if (bannerImage.isNotEmpty()) {
            // With contentWidth 828, this adds 414.
            totalHeight += (contentWidth * 0.5).toInt()
        }

        // 底部操作行
        if (footer?.optJSONObject("link_action") != null) {
            totalHeight += WKCardColorUtil.cardSpacing() + DensityUtils.dp(24f)
        }

        // 底部内边距
        totalHeight += WKCardColorUtil.cardPadding()

        return totalHeight
    }

    /**
     * Builds a rounded frame in the placeholder color with a center-cropped image that fills it.
     * The weighted params set here are replaced by bannerParams when bind adds the view.
     */
    private fun createBannerView(context: Context, imageUrl: String, bannerTitle: String?): View {
        val container = FrameLayout(context)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            0, 1f
        )
        container.layoutParams = params

        val shape = android.graphics.drawable.GradientDrawable()
        shape.cornerRadius = DensityUtils.dp(8f).toFloat()
        shape.setColor(WKCardColorUtil.placeholderBackground())
        container.background = shape
        container.clipChildren = true

        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        container.addView(imageView)
        // Glide loads the image off the main thread and shows the placeholder drawable until the
        // image arrives; the request is tied to the given context.
        Glide.with(context)
            .load(imageUrl)
            .placeholder(ResourceIds.Drawables.placeholder)
            .into(imageView)

        // 可选标题覆盖
        if (!bannerTitle.isNullOrEmpty()) {
            // The overlay is added after the image, so it is drawn over it as a 36dp strip along
            // the bottom edge.
            val titleOverlay = TextView(context)
            titleOverlay.text = bannerTitle
            titleOverlay.textSize = 14f
            titleOverlay.setTypeface(null, Typeface.BOLD)
            titleOverlay.setTextColor(Color.WHITE)
            titleOverlay.setPadding(DensityUtils.dp(10f), 0, DensityUtils.dp(10f), 0)
            titleOverlay.gravity = Gravity.CENTER_VERTICAL
            val lp = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dp(36f)
            )
            lp.gravity = Gravity.BOTTOM
            titleOverlay.layoutParams = lp
            container.addView(titleOverlay)
        }

        return container
    }

    /**
     * Makes a 24dp-tall column: a 0.5dp separator line on top, then a row that fills the rest of
     * the height. Inside the row, the text has weight 1, so the 14dp icon is pushed to the end.
     */
    private fun createLinkRow(context: Context, action: JSONObject): View {
        val wrapper = LinearLayout(context)
        wrapper.orientation = LinearLayout.VERTICAL
        wrapper.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            DensityUtils.dp(24f)
        )

        // 顶部分割线
        val divider = View(context)
        divider.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            DensityUtils.dp(0.5f)
        )
        divider.setBackgroundColor(WKCardColorUtil.separatorColor())
        wrapper.addView(divider)

        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        row.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )

        val linkText = TextView(context)
        // A missing "text" key leaves the label empty, but the icon and the click handling stay.
        linkText.text = action.optString("text", "")
        linkText.textSize = 14f
        linkText.setTextColor(WKCardColorUtil.linkTextColor())
        val textLp = LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.WRAP_CONTENT, 1f
        )
        linkText.layoutParams = textLp
        row.addView(linkText)

        val linkIcon = ImageView(context)
        linkIcon.setImageResource(ResourceIds.Drawables.linkIcon)
        linkIcon.setColorFilter(WKCardColorUtil.tertiaryTextColor())
        linkIcon.layoutParams = LinearLayout.LayoutParams(DensityUtils.dp(14f), DensityUtils.dp(14f))
        row.addView(linkIcon)

        wrapper.addView(row)

        // A click anywhere on the wrapper, divider included, posts the original action object.
        wrapper.setOnClickListener { postAction(action) }

        return wrapper
    }

    /**
     * Builds a row with a 20dp icon at the start and the app name after it, 6dp apart. The icon is
     * filled only after both views are in the row.
     */
    private fun createSourceView(context: Context, header: JSONObject): View {
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        row.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        // 应用图标
        val iconView = ImageView(context)
        val iconSize = DensityUtils.dp(20f)
        iconView.layoutParams = LinearLayout.LayoutParams(iconSize, iconSize)
        iconView.scaleType = ImageView.ScaleType.CENTER_CROP
        row.addView(iconView)

        // 应用名称
        val nameView = TextView(context)
        nameView.text = header.optString("app_name", "")
        nameView.textSize = 12f
        nameView.setTextColor(WKCardColorUtil.secondaryTextColor())
        val nameLp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        nameLp.marginStart = DensityUtils.dp(6f)
        nameView.layoutParams = nameLp
        row.addView(nameView)

        // 加载图标
        val iconUrl = header.optString("app_icon", "")
        // A remote icon is shown untinted. Without an app_icon, the placeholder drawable is tinted
        // with defaultIconTint.
        if (iconUrl.isNotEmpty()) {
            iconView.clearColorFilter()
            Glide.with(context)
                .load(iconUrl)
                .placeholder(ResourceIds.Drawables.placeholder)
                .into(iconView)
        } else {
            iconView.setImageResource(ResourceIds.Drawables.placeholder)
            iconView.setColorFilter(WKCardColorUtil.defaultIconTint())
        }

        return row
    }

    private fun textHeight(text: String, textSizeSp: Float, maxWidth: Int): Int {
        return WKCardColorUtil.measureTextHeight(text, textSizeSp, maxWidth)
    }

    /**
     * Looks up the column by its tag anywhere in the view's tree. The first bind creates it and
     * attaches it, and later binds reuse it. The view must be a ViewGroup when the column does not
     * exist yet; otherwise the cast throws.
     */
    private fun ensureContentView(view: View): LinearLayout {
        val existing = view.findViewWithTag<LinearLayout>("wk_banner_content")
        if (existing != null) return existing
        val wrapper = LinearLayout(view.context).apply {
            tag = "wk_banner_content"
            orientation = LinearLayout.VERTICAL
            setPadding(
                WKCardColorUtil.cardPadding(),
                WKCardColorUtil.cardPadding(),
                WKCardColorUtil.cardPadding(),
                WKCardColorUtil.cardPadding()
            )
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        (view as ViewGroup).addView(wrapper)
        return wrapper
    }

    /**
     * scheme takes "scheme" when it is non-empty and otherwise "url". The event
     * "card_action_click" is sent only if that result is non-empty. For example,
     * {"url":"u","text":"More"} sends scheme "u", action_type "" and text "More", while an action
     * with neither key sends nothing.
     */
    private fun postAction(action: JSONObject) {
        val item = JSONObject()
        item.put("scheme", action.optString("scheme", "").takeIf { it.isNotEmpty() } ?: action.optString("url", ""))
        item.put("action_type", action.optString("action_type", ""))
        item.put("text", action.optString("text", ""))
        if (item.optString("scheme").isNotEmpty()) {
            EndpointManager.getInstance().invoke("card_action_click", item)
        }
    }
}
