/*
 * Retrofit interface for one group's tag endpoints, where every path is scoped by group_no and
 * every call returns an RxJava Observable of CommonResp. Create and update both send a
 * CreateTagReq. Only the list, create and tag-member calls have a typed payload; the rest return
 * Any.
 */
package com.gardelia.rayway.group.tag

import com.chat.uikit.redpacket.CommonResp
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface GroupTagService {
    @GET("groups/{group_no}/tags")
    fun getGroupTags(@Path("group_no") groupNo: String): Observable<CommonResp<GroupTagListResp>>

    @POST("groups/{group_no}/tags")
    fun createGroupTag(@Path("group_no") groupNo: String, @Body req: CreateTagReq): Observable<CommonResp<GroupTag>>

    @PUT("groups/{group_no}/tags/{tag_id}")
    fun updateGroupTag(@Path("group_no") groupNo: String, @Path("tag_id") tagId: String, @Body req: CreateTagReq): Observable<CommonResp<Any>>

    @DELETE("groups/{group_no}/tags/{tag_id}")
    fun deleteGroupTag(@Path("group_no") groupNo: String, @Path("tag_id") tagId: String): Observable<CommonResp<Any>>

    @POST("groups/{group_no}/tags/assign")
    fun assignMembers(@Path("group_no") groupNo: String, @Body req: AssignMembersReq): Observable<CommonResp<Any>>

    /**
     * Removal is a POST that carries a RemoveMembersReq body rather than a DELETE, so the uid list
     * goes in the body.
     */
    @POST("groups/{group_no}/tags/remove")
    fun removeMembers(@Path("group_no") groupNo: String, @Body req: RemoveMembersReq): Observable<CommonResp<Any>>

    @GET("groups/{group_no}/tags/{tag_id}/members")
    fun getTagMembers(@Path("group_no") groupNo: String, @Path("tag_id") tagId: String): Observable<CommonResp<TagMemberListResp>>
}
