package com.chat.uikit.redpacket

/**
 * One share of a red packet: who received it, how much, and when.
 */
class RedPacketReceiveResp {
    /**
     * Fields the reply leaves out keep these defaults: empty text and zero amount.
     */
    var red_packet_id: String = ""
    var user_id: String = ""
    var user_name: String = ""
    var amount: Double = 0.0
    var created_at: String = ""
}
