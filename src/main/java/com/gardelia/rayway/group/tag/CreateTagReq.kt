/*
 * Request body holding the name for a new tag.
 */
package com.gardelia.rayway.group.tag

data class CreateTagReq(
    val tag_name: String = ""
)
