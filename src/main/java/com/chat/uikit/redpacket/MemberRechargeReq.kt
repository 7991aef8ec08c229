package com.chat.uikit.redpacket

/**
 * 成员充值请求
 */
data class MemberRechargeReq(
    val group_id: String = "",
    val member_id: String = "",
    val amount: Double = 0.0,
    // 支付密码
    val pay_password: String = "",
    // 无密支付
    val no_password_pay: Boolean = false
)
