/*
 * Carries one group's name, avatar and balance, defaulting to empty or zero.
 */
package com.chat.uikit.redpacket

data class GroupBalanceResp(
    val group_id: String = "",
    val group_name: String = "",
    val avatar: String = "",
    val balance: Double = 0.0
)
