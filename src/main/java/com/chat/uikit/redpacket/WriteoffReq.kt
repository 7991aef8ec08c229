package com.chat.uikit.redpacket

// 核销请求
data class WriteoffReq(
    val type: String = "",
    val end_date: String = "",
    val pay_password: String = "",
    val no_password_pay: Boolean = false,
)
