/*
 * Request body holding a list of red_packet_ids, empty by default.
 */
package com.chat.uikit.redpacket

data class BatchStatusReq(
    val red_packet_ids: List<String> = emptyList()
)
