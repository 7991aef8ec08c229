package com.chat.uikit.redpacket

// 核销结果
data class WriteoffResp(
    val id: Long = 0,
    val user_id: String = "",
    val writeoff_type: String = "",
    val balance_before: Double = 0.0,
    val writeoff_amount: Double = 0.0,
    val balance_after: Double = 0.0,
    val created_at: String = "",
)
