/*
 * Mutable holder for a red packet detail response: the packet, its receive records, the viewer's
 * own record and flags, and display names.
 */
package com.chat.uikit.redpacket

// 查看红包详情

class RedPacketDetailResp {
    // 基本字段
    var red_packet: RedPacketResp? = null    // 红包详情
    var receive_list: List<RedPacketReceiveResp>? = null
    var is_sender: Boolean = false
    var self_received: RedPacketReceiveResp? = null

    // 扩展字段
    var expired: Boolean = false
    var group_name: String? = null
    var target_user_name: String? = null
}
