/*
 * One tag member entry: a member uid and a balance, defaulting to empty and 0.0.
 */
package com.gardelia.rayway.group.tag

data class TagMemberResp(
    val member_uid: String = "",
    val balance: Double = 0.0,
)
