/*
 * Two summary figures, member_count and total_balance, each zero when the object is built without
 * arguments.
 */
package com.gardelia.rayway.group.tag

data class GroupTagUngroup(
    val member_count: Int = 0,
    val total_balance: Double = 0.0
)
