/*
 * Exchange request holding an amount and the payment authorization fields.
 */
package com.chat.uikit.redpacket

data class ExchangeReq(
    val amount: Double = 0.0,
    val pay_password:String="",
    val no_password_pay:Boolean=false,
)
