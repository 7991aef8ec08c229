package com.chat.uikit.redpacket

// 充值订单响应
data class RechargeOrderResp(
    val id: String = "",            // 订单ID
    val user_id: String = "",       // 用户ID
    val amount: Double = 0.0,       // 充值金额
    val status: String = "",        // 订单状态
    val created_at: String = "",      // 创建时间
    val pay_params: String = "",      // 支付参数
    val gateway: String = ""          // 支付网关标识
)
