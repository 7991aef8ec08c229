/*
 * Wraps an optional list of tag member entries as one response object, defaulting to null.
 */
package com.gardelia.rayway.group.tag

data class TagMemberListResp(val list: List<TagMemberResp>? = null)
