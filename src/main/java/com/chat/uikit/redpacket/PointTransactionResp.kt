/*
 * Holds one point transaction record as plain mutable fields with non-null defaults, such as
 * amount, type, related red packet and receiver.
 */
package com.chat.uikit.redpacket

class PointTransactionResp {
    var id: Long = 0

    var type: String = ""

    var related_id: String = ""

    var related_name: String = ""

    var related_red_packet_id: String = ""

    var amount: Double = 0.0

    var receiver_id: String = ""

    var receiver_type: String = ""
    var remark: String = ""
    var created_at: String = ""
    var user_id: String = ""
}
