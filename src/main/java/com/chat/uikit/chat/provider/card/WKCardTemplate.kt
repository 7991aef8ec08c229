package com.chat.uikit.chat.provider.card

import android.view.View
import com.chat.base.msgitem.ChatMsgItemEntity
import com.chat.uikit.chat.msgmodel.WKMessageCardContent

/**
 * Card template interface
 * Unified interface for all card templates, supports binding view and calculating height
 */
interface WKCardTemplate {
    
    /**
     * Bind data to view
     * @param view The view to bind data to
     * @param card The card content model
     * @param uiMsg UI message entity
     */
    fun bind(view: View, card: WKMessageCardContent, uiMsg: ChatMsgItemEntity)
    
    /**
     * Measure view height
     * @param card The card content model
     * @param maxWidth Maximum width constraint
     * @return Card height (pixels)
     */
    fun measureHeight(card: WKMessageCardContent, maxWidth: Int): Int = WKCardTemplateDefaults.measureHeight(this, card, maxWidth)
}
