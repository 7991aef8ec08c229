/*
 * Response body holding a page of member balances and a total count.
 */
package com.chat.uikit.redpacket

data class GroupMemberBalanceListResp(
    val list: List<GroupMemberBalanceResp>? = null,
    val count: Long = 0
)
