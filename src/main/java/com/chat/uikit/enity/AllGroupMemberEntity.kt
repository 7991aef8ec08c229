package com.chat.uikit.enity

import com.lorvevan.wukongim.entity.WKChannelMember

/**
 * A group member as the member picker lists it: online state, last seen, and (for the owner) the
 * member's point balance in the group.
 */
class AllGroupMemberEntity(
    val channelMember: WKChannelMember?,
    val online: Int,
    val lastOfflineTime: String,
    val balanceText: String,
    var balance: Double,
    val showBalanceMenu: Boolean,
)
