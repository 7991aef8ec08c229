package com.chat.uikit.chat.provider.card

/**
 * Card template factory
 * Create corresponding card template instance based on card_type
 */
object WKCardTemplateFactory {
    
    /**
     * Get card template
     * @param cardType Card type
     * @return Card template instance
     */
    fun getTemplate(cardType: String?): WKCardTemplate {
        // A null or unknown card type falls through to the default template, so this never fails.
        // Each call returns a new instance.
        return when (cardType) {
            // Member card
            "member" -> WKMemberCardTemplate()
            
            // Application card
            "friend_apply", "group_apply" -> WKApplyCardTemplate()
            
            // Notification card
            "notification" -> WKNoticeCardTemplate()
            
            // Simple info card
            "info", "login_notice" -> WKTextCardTemplate()
            
            // Rich Alert card
            "rich_alert" -> WKRichAlertCardTemplate()
            
            // Banner/Image card
            "banner", "version_intro" -> WKBannerCardTemplate()
            
            // Default template
            else -> WKDefaultCardTemplate()
        }
    }
}
