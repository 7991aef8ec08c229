package com.chat.uikit.redpacket

/**
 * A recall request waiting for (or past) a group admin's review.
 */
class RecallAuditResp {
    /**
     * Fields keep these defaults when the answer leaves them out.
     */
    var id: Long = 0
    var sender_id: String = ""
    var red_packet_id: String = ""
    var total_amount: Double = 0.0
    var received_count: Int = 0
    var frozen_count: Int = 0
    var applied_at: String = ""
    var status: String = ""
}
