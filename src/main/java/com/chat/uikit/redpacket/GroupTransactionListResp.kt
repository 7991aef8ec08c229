/*
 * Holds a nullable list of transactions plus a count stored separately from the list's size.
 */
package com.chat.uikit.redpacket

data class GroupTransactionListResp(
    val list: List<GroupTransactionResp>? = null,
    val count: Long = 0,
)
