/*
 * Response that gives an order's number, status, plan name and amount in fen.
 */
package com.chat.uikit.redpacket

data class AuthOrderResp(
    val order_no: String = "",
    val status: String = "",
    val plan_name: String = "",
    val amount_fen: Int = 0,
)
