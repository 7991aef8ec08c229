/*
 * Request body with a single boolean flag that defaults to false.
 */
package com.chat.uikit.redpacket

data class AutoReceivePrivateReq(
    val enabled: Boolean = false
)
