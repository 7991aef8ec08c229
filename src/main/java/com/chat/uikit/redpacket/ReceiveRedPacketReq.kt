/*
 * Request body that names the red packet to receive.
 */
package com.chat.uikit.redpacket

data class ReceiveRedPacketReq(
    val red_packet_id: String = ""
)
