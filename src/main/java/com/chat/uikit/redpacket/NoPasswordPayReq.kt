/*
 * Request body for turning no-password payment on or off, with the pay password.
 */
package com.chat.uikit.redpacket

data class NoPasswordPayReq(
    val enabled: Boolean = false,
    val pay_password: String = ""
)
