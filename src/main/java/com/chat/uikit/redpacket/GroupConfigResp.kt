/*
 * Group settings with defaults: red packets on, shared balance mode, delayed packets and ad block
 * off, 30-minute unclaimed timeout.
 */
package com.chat.uikit.redpacket

data class GroupConfigResp(
    val group_id: String = "",
    val enable_red_packet: Int = 1,
    val balance_mode: String = "shared",
    val enable_delayed_red_packet: Int = 0,
    val ad_block: Int = 0,
    val room_fee_amount: Double = 0.0,
    val room_fee_receiver_uid: String = "",
    val unclaimed_timeout_minutes: Int = 30
)
