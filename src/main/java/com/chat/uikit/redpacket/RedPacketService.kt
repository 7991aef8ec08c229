/*
 * Declares, for Retrofit, the HTTP calls of the points wallet, red packets, group pools, recall
 * audits, group red-packet settings and block lists. Each method returns an RxJava Observable that
 * a caller subscribes to, as GroupMemberPointRecordActivity does through a WKBaseModel request.
 * Paths carry no leading slash, so they resolve against the base URL of whichever Retrofit
 * instance creates the service. Paged endpoints take page and limit as query values, group-scoped
 * ones put the group number in the path, and nullable query arguments are left out of the URL when
 * null.
 */
package com.chat.uikit.redpacket

import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Points accounts, red packets, group pools and group red-packet settings. Some answers come wrapped
 * in [CommonResp] (success is status 1), others as the bare object or list.
 */
interface RedPacketService {
    /**
     * Answers with the bare UserAccountResp, not a CommonResp, so there is no status to check
     * here.
     */
    @GET("account")
    fun getAccount(): Observable<UserAccountResp>

    @GET("wallet/recharges")
    fun getRechargeList(@Query("page") page: Int, @Query("limit") limit: Int): Observable<CommonResp<List<RechargeOrderResp>>>

    @POST("wallet/recharges")
    fun recharge(@Body req: RechargeReq): Observable<CommonResp<RechargeOrderResp>>

    @GET("wallet/withdraws")
    fun getWithdrawList(@Query("page") page: Int, @Query("limit") limit: Int): Observable<CommonResp<List<WithdrawOrderResp>>>

    @POST("wallet/withdraws")
    fun applyWithdraw(@Body req: WithdrawReq): Observable<CommonResp<WithdrawOrderResp>>

    @GET("groups/{group_no}/pool")
    fun getGroupPool(@Path("group_no") groupId: String): Observable<CommonResp<GroupPoolResp>>

    /**
     * Extract and recharge send the same PoolOperationReq body; only the path tells the two apart.
     */
    @POST("pool/extract")
    fun extractFromPool(@Body req: PoolOperationReq): Observable<CommonResp<Any>>

    @POST("pool/recharge")
    fun rechargeToPool(@Body req: PoolOperationReq): Observable<CommonResp<Any>>

    /**
     * Same pairing as the pool calls: one MemberRechargeReq body, with the path choosing recharge
     * or reclaim.
     */
    @POST("pool/member/recharge")
    fun rechargeMember(@Body req: MemberRechargeReq): Observable<CommonResp<Any>>

    @POST("pool/member/reclaim")
    fun reclaimMember(@Body req: MemberRechargeReq): Observable<CommonResp<Any>>

    /**
     * Same GET path as getGroupMemberBalances below, so a change to this path needs the same
     * change there.
     */
    @GET("groups/{group_no}/member_balances")
    fun groupMemberBalanceList(@Path("group_no") groupId: String): Observable<CommonResp<List<GroupMemberBalanceResp>>>

    @GET("groups/{group_no}/member_balances")
    fun getGroupMemberBalances(@Path("group_no") groupNo: String): Observable<CommonResp<List<GroupMemberBalanceResp>>>

    /**
     * Takes no group; the extension getGroupBalances(groupNo) at the end of this file is a
     * different call that returns one group's member balances instead.
     */
    @GET("points/groups")
    fun getGroupBalances(): Observable<CommonResp<List<GroupBalanceResp>>>

    @GET("groups/{group_no}/point_stats")
    fun getGroupPointStats(@Path("group_no") groupNo: String): Observable<CommonResp<GroupPointStatsResp>>

    @GET("groups/{group_no}/members/{uid}/point_records")
    fun getMemberPointRecords(@Path("group_no") groupNo: String, @Path("uid") uid: String): Observable<CommonResp<List<PointTransactionResp>>>

    /**
     * Retrofit drops a null query value, so getTransactions(1, 20, null, "abc") asks for
     * points/transactions?page=1&limit=20&keyword=abc.
     */
    @GET("points/transactions")
    fun getTransactions(
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("type") type: String?,
        @Query("keyword") keyword: String?
    ): Observable<TransactionListResp>

    /**
     * direction and receiverType are non-null and always sent; status is left out when null. The
     * answer is a bare list, not a CommonResp.
     */
    @GET("redpackets")
    fun getRedPacketList(
        @Query("direction") direction: String,
        @Query("receiver_type") receiverType: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("status") status: String?
    ): Observable<List<RedPacketResp>>

    /**
     * The start and end strings are always sent, because their types are non-null; only status can
     * be left out.
     */
    @GET("groups/{group_no}/redpackets")
    fun getGroupRedPacketList(
        @Path("group_no") groupId: String,
        @Query("direction") direction: String,
        @Query("receiver_type") receiverType: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("start") startTime: String,
        @Query("end") endTime: String,
        @Query("status") status: String?
    ): Observable<List<RedPacketResp>>

    @GET("groups/{group_no}/redpackets/unclaimed")
    fun getUnclaimedRedPackets(@Path("group_no") groupId: String): Observable<List<RedPacketResp>>

    /**
     * Receive and refund share the ReceiveRedPacketReq body; the path alone selects the action.
     */
    @POST("redpackets/receive")
    fun receiveRedPacket(@Body req: ReceiveRedPacketReq): Observable<CommonResp<RedPacketReceiveResp>>

    @POST("redpackets/refund")
    fun refundRedPacket(@Body req: ReceiveRedPacketReq): Observable<CommonResp<Any>>

    /**
     * A POST that carries its query in the body; the answer is a wrapped list of RedPacketResp.
     */
    @POST("redpackets/status")
    fun batchQueryRedPacketStatus(@Body req: BatchStatusReq): Observable<CommonResp<List<RedPacketResp>>>

    @GET("redpackets/{id}")
    fun getRedPacketDetail(@Path("id") redPacketId: String): Observable<CommonResp<RedPacketDetailResp>>

    @GET("groups/{group_no}/recall_audits")
    fun getRecallAudits(
        @Path("group_no") groupId: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Observable<CommonResp<RecallAuditListResp>>

    @POST("recall_audits/audit")
    fun auditRecall(@Body req: AuditRecallReq): Observable<CommonResp<Any>>

    @GET("points/writeoffs")
    fun getWriteoffHistory(@Query("page") page: Int, @Query("limit") limit: Int): Observable<CommonResp<List<WriteoffResp>>>

    /**
     * The body is a plain string map, so its keys are whatever the caller puts in.
     */
    @POST("account/pay_password")
    fun setPayPassword(@Body body: Map<String, String>): Observable<CommonResp<Any>>

    /**
     * GET and PUT share this path and both answer with the bare NoPasswordPayResp, with no
     * CommonResp around it.
     */
    @GET("account/no_password_pay")
    fun getNoPasswordPay(): Observable<NoPasswordPayResp>

    @PUT("account/no_password_pay")
    fun setNoPasswordPay(@Body req: NoPasswordPayReq): Observable<NoPasswordPayResp>

    /**
     * Same GET and PUT pairing as no_password_pay, with AutoReceivePrivateResp as the bare answer.
     */
    @GET("account/auto_receive_private")
    fun getAutoReceivePrivate(): Observable<AutoReceivePrivateResp>

    @PUT("account/auto_receive_private")
    fun setAutoReceivePrivate(@Body req: AutoReceivePrivateReq): Observable<AutoReceivePrivateResp>

    @GET("groups/{group_no}/redpacket_config")
    fun getGroupConfig(@Path("group_no") groupNo: String): Observable<CommonResp<GroupConfigResp>>

    /**
     * Unlike the GET above, this path names no group, so which group is updated rests on the
     * UpdateGroupConfigReq body.
     */
    @PUT("groups/redpacket_config")
    fun updateGroupConfig(@Body req: UpdateGroupConfigReq): Observable<CommonResp<Any>>

    @GET("groups/{group_no}/auth")
    fun getGroupAuth(@Path("group_no") groupNo: String): Observable<CommonResp<GroupAuthResp>>

    /**
     * Plans and orders answer with bare objects rather than CommonResp.
     */
    @GET("auth/plans")
    fun getAuthPlans(): Observable<AuthPlansResp>

    @POST("auth/orders")
    fun createAuthOrder(@Body req: CreateAuthOrderReq): Observable<CreateAuthOrderResp>

    @GET("groups/{group_no}/redpacket_blocked")
    fun getBlockedMembers(@Path("group_no") groupNo: String): Observable<CommonResp<List<GroupRedPacketBlockResp>>>

    /**
     * The block list is read and added to at one path; removal names a single uid in the path,
     * while additions go in a body.
     */
    @POST("groups/{group_no}/redpacket_blocked")
    fun addBlockedMembers(@Path("group_no") groupNo: String, @Body req: AddBlockedMembersReq): Observable<CommonResp<Any>>

    @DELETE("groups/{group_no}/redpacket_blocked/{uid}")
    fun removeBlockedMember(@Path("group_no") groupNo: String, @Path("uid") uid: String): Observable<CommonResp<Any>>
}

/**
 * One group's member balances, the same list as [RedPacketService.getGroupMemberBalances].
 */
fun RedPacketService.getGroupBalances(groupNo: String): Observable<CommonResp<List<GroupMemberBalanceResp>>> =
    getGroupMemberBalances(groupNo)
