package com.chat.uikit.redpacket

// 设置支付密码请求
data class SetPayPasswordReq(
    val password: String = "",
    val login_pwd: String = ""
)
