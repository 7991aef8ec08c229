/*
 * Request body pairing one tag id with member uids to assign.
 */
package com.gardelia.rayway.group.tag

data class AssignMembersReq(
    val tag_id: String = "",
    val member_uids: List<String> = emptyList()
)
