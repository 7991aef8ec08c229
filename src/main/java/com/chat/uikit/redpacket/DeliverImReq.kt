/*
 * Request body carrying one red packet id, empty by default.
 */
package com.chat.uikit.redpacket

data class DeliverImReq(val red_packet_id: String = "")
