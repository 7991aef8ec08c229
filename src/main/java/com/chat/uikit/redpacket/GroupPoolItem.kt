package com.chat.uikit.redpacket

/**
 * 群积分池项
 */
data class GroupPoolItem(
    var groupId: String,
    var groupName: String,
    var poolBalance: Double,
    var quotaTier: Int,
    var dailyUsed: Double
)
