/*
 * Request body that carries the id of the red packet to recall.
 */
package com.chat.uikit.redpacket

data class ApplyRecallReq(
    val red_packet_id: String = "",
)
