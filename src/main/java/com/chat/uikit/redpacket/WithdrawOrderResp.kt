/*
 * The withdrawal order returned inside CommonResp. Every field defaults to empty or zero.
 */
package com.chat.uikit.redpacket

data class WithdrawOrderResp(
    val id: String = "",
    val user_id: String = "",
    val amount: Double = 0.0,
    val fee_rate: Double = 0.0,
    val fee_amount: Double = 0.0,
    val actual_amount: Double = 0.0,
    val status: String = "",
    val created_at: String = ""
)
