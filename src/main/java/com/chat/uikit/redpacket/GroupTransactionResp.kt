/*
 * Immutable value for one group transaction: operator, type, amount with balances before and
 * after, remark, and red packet details as strings.
 */
package com.chat.uikit.redpacket

/**
 * Every property has a default, so an instance can be built with no arguments; balance_after is
 * stored as given, never computed from balance_before and amount.
 */
data class GroupTransactionResp(
    val id: Long = 0,
    val group_id: String = "",
    val operator_id: String = "",
    val operator_nickname: String = "",
    val type: String = "",
    val type_name: String = "",
    val amount: Double = 0.0,
    val balance_before: Double = 0.0,
    val balance_after: Double = 0.0,
    val related_red_packet_id: String = "",
    val remark: String = "",
    val created_at: String = "",
    val title: String = "",
    val source: String = "",
    val red_packet_status: String = "",
    val red_packet_sender_id: String = "",
    val red_packet_sender_name: String = "",
    val red_packet_message: String = "",
    val red_packet_type: String = "",
    val red_packet_target_uid: String = "",
)
