/*
 * One group's tag, with member count and total balance, defaulting empty.
 */
package com.gardelia.rayway.group.tag

data class GroupTag(
    val id: String = "",
    val group_no: String = "",
    val tag_name: String = "",
    val member_count: Int = 0,
    val total_balance: Double = 0.0
)
