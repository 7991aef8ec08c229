/*
 * Maps ChatTheme's primary color and dark-mode flag to the colors that card templates use, and
 * holds their fixed dp sizes. Each color is read from ChatTheme on every call, with nothing
 * cached, so the next bind after a theme change gets the new values. measureTextHeight lets
 * templates size wrapped text without creating views.
 */
package com.chat.uikit.chat.provider.card

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import com.chat.base.ui.ChatTheme
import com.chat.base.utils.DensityUtils

/**
 * 卡片消息颜色与尺寸工具（桥接到 [com.chat.base.ui.ChatTheme]）：
 * - 支持深色（暗黑模式）的动态颜色
 * - 品牌色取自主题主色
 */
object WKCardColorUtil {

    // ── 品牌 / 主题色 ──

    /** 品牌主色，从 [ChatTheme] 取主题主色 */
    fun brandPrimary(): Int = ChatTheme.primaryColor

    /** 取品牌主色的 20% 透明度 */
    fun brandSecondary(): Int {
        // Keeps the RGB bits and replaces the alpha byte. For example, 0xFF112233 becomes
        // 0x33112233.
        val base = ChatTheme.primaryColor
        return (base and 0x00FFFFFF) or 0x33000000  // alpha = 0x33 ~ 20%
    }

    /** 品牌色上的文字色：白色 */
    fun onBrandTextColor(): Int = Color.WHITE

    // ── 卡片外壳 ──

    fun cardCornerRadius(): Float = DensityUtils.dp(10f).toFloat()

    /**
     * Used as the column padding in templates, and subtracted twice from maxWidth when they
     * measure.
     */
    fun cardPadding(): Int = DensityUtils.dp(12f)

    /**
     * The standard gap between stacked card sections, counted the same way in bind margins and in
     * measured heights.
     */
    fun cardSpacing(): Int = DensityUtils.dp(8f)

    fun cardBackground(): Int =
        if (ChatTheme.isDarkMode()) Color.parseColor("#1C1C1E") else Color.WHITE

    fun cardBorderColor(): Int =
        Color.parseColor(if (ChatTheme.isDarkMode()) "#3A3A3C" else "#E5E5EA")

    // ── 文本色（自动适配深色） ──

    fun primaryTextColor(): Int =
        if (ChatTheme.isDarkMode()) Color.WHITE else Color.BLACK

    fun secondaryTextColor(): Int =
        Color.parseColor(if (ChatTheme.isDarkMode()) "#AAAAAA" else "#666666")

    fun tertiaryTextColor(): Int =
        Color.parseColor(if (ChatTheme.isDarkMode()) "#888888" else "#999999")

    // ── 按钮 / 链接 ──

    fun buttonCornerRadius(): Float = DensityUtils.dp(6f).toFloat()

    fun buttonHeight(): Int = DensityUtils.dp(40f)

    /** 次级按钮背景 = 卡片背景 */
    fun secondaryButtonBackground(): Int = cardBackground()

    /** 次级按钮描边 = 品牌主色 */
    fun secondaryButtonBorderColor(): Int = ChatTheme.primaryColor

    /** 链接文字色：固定蓝色 */
    fun linkTextColor(): Int = Color.parseColor("#0066FF")

    // ── 分割线 / 占位 ──

    fun separatorColor(): Int =
        Color.parseColor(if (ChatTheme.isDarkMode()) "#3A3A3C" else "#E5E5EA")

    fun placeholderBackground(): Int =
        Color.parseColor(if (ChatTheme.isDarkMode()) "#3A3A3C" else "#F2F2F7")

    fun defaultIconTint(): Int = secondaryTextColor()

    // ── 状态色 ──

    /** 已接受 / 成功语义：绿色 */
    fun successColor(): Int = Color.parseColor("#34C759")

    /** 主按钮禁用态 */
    fun disabledColor(): Int =
        Color.parseColor(if (ChatTheme.isDarkMode()) "#8E8E93" else "#636366")

    /** 主按钮文字色（白字） */
    fun primaryButtonTitleColor(): Int = Color.WHITE

    // ── 卡片背景 Drawable（按当前主题生成） ──
    fun cardBackgroundDrawable(): GradientDrawable = GradientDrawable().apply {
        // Each call returns a new drawable, so a caller that changes it does not affect other
        // cards.
        cornerRadius = cardCornerRadius()
        setColor(cardBackground())
        setStroke(DensityUtils.dp(0.5f), cardBorderColor())
    }

    fun measureTextHeight(text: String, textSizeSp: Float, maxWidth: Int): Int {
        // Empty text or a non-positive width measures as 0 instead of building a layout.
        if (text.isEmpty() || maxWidth <= 0) return 0
        val textPaint = TextPaint().apply {
            this.textSize = DensityUtils.dp(textSizeSp).toFloat()
        }
        val staticLayout = StaticLayout.Builder.obtain(
            text, 0, text.length, textPaint, maxWidth
        ).setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setLineSpacing(0f, 1.0f)
            .setIncludePad(true)
            .setEllipsize(TextUtils.TruncateAt.END)
            .build()
        // The height covers every wrapped line at maxWidth, including the font padding enabled by
        // setIncludePad(true).
        return staticLayout.height
    }
}
