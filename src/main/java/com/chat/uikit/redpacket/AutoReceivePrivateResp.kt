/*
 * Response with one snake_case boolean field whose constructor default is false.
 */
package com.chat.uikit.redpacket

data class AutoReceivePrivateResp(
    val auto_receive_private: Boolean = false
)
