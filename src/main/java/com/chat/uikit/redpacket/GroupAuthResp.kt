/*
 * Group authorization data; each field has a default, so absent fields become empty strings or
 * zero.
 */
package com.chat.uikit.redpacket

data class GroupAuthResp(
    val group_id: String = "",
    val authorized: Int = 0,
    val quota_tier: Int = 0,
    val pool_balance: Double = 0.0,
    val daily_used: Double = 0.0,
    val billing_cycle: String = "",
    val valid_from: String = "",
    val valid_until: String = "",
    val status: String = ""
)
