/*
 * Server reply holding the resulting no-password-payment flag.
 */
package com.chat.uikit.redpacket

data class NoPasswordPayResp(
    val no_password_pay: Boolean = false
)
