/*
 * Response body that pairs a nullable list of GroupTag with a nullable GroupTagUngroup, both null
 * by default.
 */
package com.gardelia.rayway.group.tag

data class GroupTagListResp(
    val list: List<GroupTag>? = null,
    val ungroup: GroupTagUngroup? = null
)
