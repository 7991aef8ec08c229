package com.chat.uikit.redpacket

// 充值请求
data class RechargeReq(
    val amount: Double = 0.0,           // 充值金额
    val pay_password: String = "",      // 支付密码
    val no_password_pay: Boolean = false// 是否免密支付
)
