/*
 * Immutable value pairing a group and user with an id, name and creation time; every field has a
 * default.
 */
package com.chat.uikit.redpacket

data class GroupRedPacketBlockResp(
    val id: Long = 0,
    val group_id: String = "",
    val user_id: String = "",
    val user_name: String = "",
    val created_at: String = "",
)
