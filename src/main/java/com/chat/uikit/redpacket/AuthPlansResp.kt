/*
 * Response that holds a list of plan entries and is empty by default.
 */
package com.chat.uikit.redpacket

data class AuthPlansResp(
    val list: List<AuthPlanResp> = emptyList(),
)
