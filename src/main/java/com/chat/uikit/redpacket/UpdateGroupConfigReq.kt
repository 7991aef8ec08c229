/*
 * Holds a mutable request to update one group's settings, such as red packets, ad blocking and
 * room fees.
 */
package com.chat.uikit.redpacket

class UpdateGroupConfigReq {
    var group_id: String = ""
    /**
     * Every setting below starts as null until assigned.
     */
    var enable_red_packet: Int? = null
    var enable_delayed_red_packet: Int? = null
    var ad_block: Int? = null
    var room_fee_receiver_uid: String? = null
    var room_fee_amount: Double? = null
    var unclaimed_timeout_minutes: Int? = null
    var balance_mode: String? = null
}
