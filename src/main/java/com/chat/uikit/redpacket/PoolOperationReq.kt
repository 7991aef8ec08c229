package com.chat.uikit.redpacket

/**
 * Moves points between a group's pool and the owner's own account.
 */
data class PoolOperationReq(
    val group_id: String = "",
    val amount: Double = 0.0,
    val pay_password: String = "",
    val no_password_pay: Boolean = false
)
