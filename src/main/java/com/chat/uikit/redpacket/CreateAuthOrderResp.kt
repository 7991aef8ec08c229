/*
 * Result fields for an order, each defaulting to an empty string or zero, except jsapi_params,
 * which defaults to null.
 */
package com.chat.uikit.redpacket

data class CreateAuthOrderResp(
    val order_no: String = "",
    val prepay_id: String = "",
    val jsapi_params: Map<String, String>? = null,
    val pay_url: String = "",
    val h5_url: String = "",
    val amount_fen: Int = 0,
    val plan_name: String = ""
)
