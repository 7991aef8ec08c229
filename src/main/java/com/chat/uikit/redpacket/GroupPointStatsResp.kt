package com.chat.uikit.redpacket

/**
 * 积分统计响应
 */
data class GroupPointStatsResp(
    val owner_balance: Double = 0.0,
    val admin_balance: Double = 0.0,
    val member_balance: Double = 0.0,
    val unclaimed_balance: Double = 0.0,
    val in_transit_balance: Double = 0.0,
    val total_balance: Double = 0.0
)
