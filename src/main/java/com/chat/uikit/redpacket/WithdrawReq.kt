package com.chat.uikit.redpacket

/**
 * A withdrawal to an Alipay account.
 */
data class WithdrawReq(
    val amount: Double = 0.0,
    val account: String = "",
    val real_name: String = "",
    val pay_password: String = "",
    val no_password_pay: Boolean = false
)
