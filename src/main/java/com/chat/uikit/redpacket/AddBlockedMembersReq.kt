package com.chat.uikit.redpacket

/**
 * Request body listing the member UIDs to add to the blocked list.
 */
data class AddBlockedMembersReq(
    /** User UIDs to include. */
    val uids: List<String> = emptyList(),
)
