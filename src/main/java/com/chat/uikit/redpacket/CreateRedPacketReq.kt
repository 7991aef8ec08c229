/*
 * Request body for creating a red packet; every field has a default, so a caller sets only what
 * differs, such as the receiver, the amount and the share count.
 */
package com.chat.uikit.redpacket

data class CreateRedPacketReq(
    val receiver_type: String = "group",
    val receiver_id: String = "",
    val group_id: String = "",
    val type: String = "normal",
    val total_amount: Double = 0.0,
    val total_count: Int = 1,
    val message: String = "恭喜发财，大吉大利",
    val payment_method: String = "points",
    val frozen_duration: Int = 0,
    val target_uid: String = "",
    val pay_password:String="",
    val no_password_pay:Boolean=false,
    val idempotency_key: String = "",
    val im_delivery: String = "",
)
