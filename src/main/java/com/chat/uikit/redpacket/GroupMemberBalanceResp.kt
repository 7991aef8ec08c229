/*
 * One group member's balance, keyed by group id and user id.
 */
package com.chat.uikit.redpacket

data class GroupMemberBalanceResp(
    val group_id: String = "",
    val user_id: String = "",
    val balance: Double = 0.0
)
