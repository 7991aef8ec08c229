/*
 * Holds one red-packet record as mutable fields with snake_case names, each starting at a default
 * of empty string, zero or false. Only four fields may be null.
 */
package com.chat.uikit.redpacket

class RedPacketResp {
    var id: String = ""
    var sender_id: String = ""
    var sender_name: String = ""
    var receiver_type: String = ""
    var receiver_id: String = ""
    var receiver_name: String = ""
    var type: String = ""
    var total_amount: Double = 0.0
    var remaining_amount: Double = 0.0
    var total_count: Int = 0
    var remaining_count: Int = 0
    var message: String = ""
    var status: String = ""
    var target_uid: String = ""
    var balance_source: String = ""
    var payment_method: String = ""
    var created_at: String = ""
    var expired_at: String = ""
    var is_received: Boolean = false
    /**
     * These two names may be null, unlike the other string fields above.
     */
    var group_name: String? = null
    var target_user_name: String? = null
    var title: String = ""

    /**
     * These three fields start unset: null, false and null.
     */
    var client_msg_no: String? = null
    var message_pending: Boolean = false
    var im_delivery: String? = null

    // 兼容非 Kotlin Java 调用风格
    fun javaExpiredAt(): String = expired_at
    fun javaIsReceived(): Boolean = is_received
    fun javaRemainingCount(): Int = remaining_count
    fun javaTotalAmount(): Double = total_amount
    fun javaTotalCount(): Int = total_count
}
