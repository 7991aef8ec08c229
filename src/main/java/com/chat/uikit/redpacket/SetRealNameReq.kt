package com.chat.uikit.redpacket

// 设置真实姓名请求
data class SetRealNameReq(
    val real_name: String = "",
    val id_card: String = ""
)
