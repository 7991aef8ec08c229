package com.chat.uikit.redpacket

/**
 * 群积分池响应
 */
data class GroupPoolResp(
    val group_id: String = "",
    val pool_balance: Double = 0.0,
    val owner_recharged: Double = 0.0,
    val total_balance: Double = 0.0,
    val quota_tier: Int = 0,
    val quota_tier_amount: Double = 0.0,
    val daily_used: Double = 0.0,
    val pool_available: Boolean = false,
    val pool_unavailable_reason: String = ""
)
