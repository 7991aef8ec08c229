/*
 * Body for the tags/remove call in GroupTagService, holding the member uids to remove; empty by
 * default.
 */
package com.gardelia.rayway.group.tag

data class RemoveMembersReq(
    val member_uids: List<String> = emptyList()
)
