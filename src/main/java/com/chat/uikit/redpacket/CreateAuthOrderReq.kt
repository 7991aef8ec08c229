/*
 * Request of four string fields, each empty by default except pay_type.
 */
package com.chat.uikit.redpacket

data class CreateAuthOrderReq(
    val group_id: String = "",
    val plan_code: String = "",
    val pay_type: String = "h5",     // 默认 h5
    val openid: String = ""
)
