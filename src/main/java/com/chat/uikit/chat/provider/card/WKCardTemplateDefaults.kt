/*
 * Supplies a fallback card height: measureHeight ignores all its arguments and returns 0, and
 * defaultMeasureHeight forwards to it unchanged.
 */
package com.chat.uikit.chat.provider.card

import com.chat.uikit.chat.msgmodel.WKMessageCardContent

object WKCardTemplateDefaults {

    /**
     * 默认高度，返回 0。
     */
    @JvmStatic
    fun measureHeight(template: WKCardTemplate, card: WKMessageCardContent, maxWidth: Int): Int {
        return 0
    }

    /**
     * 转调 measureHeight。
     */
    @JvmStatic
    fun defaultMeasureHeight(template: WKCardTemplate, card: WKMessageCardContent, maxWidth: Int): Int {
        return measureHeight(template, card, maxWidth)
    }
}
