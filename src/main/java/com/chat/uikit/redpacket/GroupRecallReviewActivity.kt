/*
 * Shows a group's red packet recall requests in a paged list and lets a reviewer approve or reject
 * them. initData loads page 1, and scrolling near the end loads further pages. loadData merges
 * each page into allList and the adapter, and the search field filters a copy of allList without
 * calling the server. Confirming a dialog sends the decision, then reloads from page 1. The fields
 * page, isLoading, hasMore and allList are shared by the scroll listener, the filter and both
 * network callbacks, and are only changed on the UI thread once a response arrives.
 */
package com.chat.uikit.redpacket

import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.base.WKBaseActivity
import com.chat.base.base.WKBaseModel
import com.chat.base.net.HttpResponseListener
import com.chat.base.net.ServiceFactory
import com.chat.base.utils.ToastUtils
import com.chat.base.utils.UiThreadRunner
import com.chat.uikit.ResourceIds
import app.ui.binding.ChatSettingsBinding

class GroupRecallReviewActivity : WKBaseActivity<ChatSettingsBinding>() {

    /**
     * Read from the "group_id" intent extra; a missing extra becomes an empty string, which is
     * passed unchanged to getRecallAudits.
     */
    private lateinit var groupId: String
    private val service: RedPacketService = ServiceFactory.getInstance().createService(RedPacketService::class.java)
    /**
     * One-based page number: the scroll listener raises it, onFail lowers it again and a
     * successful audit resets it to 1.
     */
    private var page = 1
    private val limit = 20
    /**
     * Blocks overlapping page requests; loadData sets it and both callbacks clear it.
     */
    private var isLoading = false
    /**
     * A page counts as full when it returns at least limit rows: 20 rows means another page may
     * exist, 7 rows stops paging.
     */
    private var hasMore = true
    /**
     * Every loaded row, unfiltered; the adapter may hold a filtered copy, so each filter pass
     * starts from this list.
     */
    private val allList = mutableListOf<RecallAuditResp>()

    private lateinit var adapter: AuditAdapter

    override fun getViewBinding(): ChatSettingsBinding =
        ChatSettingsBinding.inflate(layoutInflater)

    override fun initView() {
        super.initView()
        groupId = intent.getStringExtra("group_id") ?: ""
        setTitle("红包申诉")

        // Empty-state text shown inside headerLayout, which updateEmptyView shows or hides.
        wkVBinding.titleView.text = "暂无待审核记录"

        wkVBinding.itemList.layoutManager = LinearLayoutManager(this)
        adapter = AuditAdapter(mutableListOf())
        wkVBinding.itemList.adapter = adapter
    }

    override fun initData() {
        super.initData()
        loadData()
    }

    override fun initListener() {
        super.initListener()

        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position) ?: return@setOnItemChildClickListener
            when (view.id) {
                ResourceIds.ViewIds.approveBtn -> showAuditDialog(item, "approved")
                ResourceIds.ViewIds.rejectBtn -> showAuditDialog(item, "rejected")
            }
        }

        // Load the next page once the last three items come into view
        wkVBinding.itemList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lm = recyclerView.layoutManager as LinearLayoutManager
                val lastPos = lm.findLastVisibleItemPosition()
                // With 20 rows, itemCount - 3 is 17, so the next page is requested once row 17 is
                // visible, if paging is allowed and no request is running.
                if (lastPos >= adapter.itemCount - 3 && hasMore && !isLoading) {
                    page++
                    loadData()
                }
            }
        })

        wkVBinding.inputField.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) {
                val keyword = s?.toString() ?: ""
                filterAudits(keyword)
            }
        })
    }

    /**
     * An empty keyword restores a copy of every row; otherwise rows match by a case-insensitive
     * substring of sender_id or red_packet_id, so "ab" matches "xAB1".
     */
    private fun filterAudits(keyword: String) {
        if (keyword.isEmpty()) {
            adapter.setNewInstance(allList.toMutableList())
            updateEmptyView()
            return
        }
        val filtered = allList.filter { item ->
            item.sender_id.contains(keyword, ignoreCase = true) ||
            item.red_packet_id.contains(keyword, ignoreCase = true)
        }.toMutableList()
        adapter.setNewInstance(filtered)
        updateEmptyView()
    }

    private fun loadData() {
        // Skips the call while a request is running, so a page is never fetched twice at once.
        if (isLoading) return
        isLoading = true
        object : WKBaseModel() {
            fun load() {
                request(service.getRecallAudits(groupId, page, limit),
                    object : HttpResponseListener<CommonResp<RecallAuditListResp>> {
                        override fun onSuccess(result: CommonResp<RecallAuditListResp>?) {
                            UiThreadRunner.runOnUiThread(this@GroupRecallReviewActivity) {
                                isLoading = false
                                val list = result?.data?.list ?: emptyList()
                                // Page 1 replaces allList and the adapter data; later pages append
                                // to both.
                                if (page == 1) {
                                    allList.clear()
                                    allList.addAll(list)
                                    adapter.setNewInstance(list.toMutableList())
                                } else {
                                    allList.addAll(list)
                                    adapter.addData(list)
                                }
                                // The rows just added are unfiltered, so an active keyword is
                                // applied again to keep the list matching the search field.
                                val keyword = wkVBinding.inputField.text?.toString() ?: ""
                                if (keyword.isNotEmpty()) filterAudits(keyword)
                                hasMore = list.size >= limit
                                updateEmptyView()
                            }
                        }

                        override fun onFail(code: Int, msg: String?) {
                            UiThreadRunner.runOnUiThread(this@GroupRecallReviewActivity) {
                                isLoading = false
                                // Rolling back lets the next scroll retry the same page; page 1 is
                                // never lowered.
                                if (page > 1) page--
                                ToastUtils.getInstance().showFail(msg ?: "加载失败")
                                updateEmptyView()
                            }
                        }
                    })
            }
        }.load()
    }

    private fun showAuditDialog(item: RecallAuditResp, result: String) {
        // The result string ("approved" or "rejected") also goes to the server unchanged; here it
        // only picks the prompt text.
        val msg = if (result == "approved") "确认通过该追回申请？" else "确认拒绝该追回申请？"
        AlertDialog.Builder(this)
            .setTitle("审核确认")
            .setMessage(msg)
            .setPositiveButton("确认") { _, _ ->
                doAudit(item.id, result)
            }
            .setNegativeButton("取消", null)
            .show()
    }

    private fun doAudit(auditId: Long, result: String) {
        // The third field is always an empty string here.
        val req = AuditRecallReq(
            auditId,
            result,
            ""
        )
        object : WKBaseModel() {
            fun submit() {
                request(service.auditRecall(req), object : HttpResponseListener<CommonResp<Any>> {
                    override fun onSuccess(result: CommonResp<Any>?) {
                        UiThreadRunner.runOnUiThread(this@GroupRecallReviewActivity) {
                            ToastUtils.getInstance().showSuccess("审核成功")
                            // Reloading from page 1 replaces allList, so the reviewed row shows
                            // its new status; the keyword is applied again in onSuccess.
                            page = 1
                            loadData()
                        }
                    }

                    override fun onFail(code: Int, msg: String?) {
                        UiThreadRunner.runOnUiThread(this@GroupRecallReviewActivity) {
                            // Nothing is reloaded on failure, so the list keeps its current rows.
                            ToastUtils.getInstance().showFail(msg ?: "审核失败")
                        }
                    }
                })
            }
        }.submit()
    }

    private fun updateEmptyView() {
        // itemCount counts the displayed rows, so a filter with no matches also shows the empty
        // view.
        if (adapter.itemCount == 0) {
            wkVBinding.headerLayout.visibility = View.VISIBLE
            wkVBinding.itemList.visibility = View.GONE
        } else {
            wkVBinding.headerLayout.visibility = View.GONE
            wkVBinding.itemList.visibility = View.VISIBLE
        }
    }

    /**
     * Registers the approve and reject buttons as child click views so the activity's item-child
     * listener receives their taps.
     */
    class AuditAdapter(data: MutableList<RecallAuditResp>) :
        BaseQuickAdapter<RecallAuditResp, BaseViewHolder>(ResourceIds.LayoutIds.itemRecallAudit, data) {

        init {
            addChildClickViewIds(ResourceIds.ViewIds.approveBtn, ResourceIds.ViewIds.rejectBtn)
        }

        override fun convert(holder: BaseViewHolder, item: RecallAuditResp) {
            holder.setText(ResourceIds.ViewIds.senderTv, "发送者: ${item.sender_id}")
            holder.setText(ResourceIds.ViewIds.amountTv,
                "红包金额: ${String.format("%.2f", item.total_amount)}  已领: ${item.received_count}  冻结: ${item.frozen_count}")
            holder.setText(ResourceIds.ViewIds.timeTv, "申请时间: ${item.applied_at}")

            val statusTv = holder.getView<TextView>(ResourceIds.ViewIds.statusTv)
            val btnLayout = holder.getView<View>(ResourceIds.ViewIds.actionLayout)

            // Each branch sets visibility because row views are reused; only "pending" shows the
            // action buttons, and an unknown status shows its raw value.
            when (item.status) {
                "pending" -> {
                    statusTv.text = "待审核"
                    statusTv.setTextColor(context.getColor(ResourceIds.ColorIds.colorPending))
                    btnLayout.visibility = View.VISIBLE
                }
                "approved" -> {
                    statusTv.text = "已通过"
                    statusTv.setTextColor(android.graphics.Color.parseColor("#4CAF50"))
                    btnLayout.visibility = View.GONE
                }
                "rejected" -> {
                    statusTv.text = "已拒绝"
                    statusTv.setTextColor(context.getColor(ResourceIds.ColorIds.colorRejected))
                    btnLayout.visibility = View.GONE
                }
                else -> {
                    statusTv.text = item.status
                    // The text color is not set here, so a reused row keeps the color from its
                    // previous status.
                    btnLayout.visibility = View.GONE
                }
            }
        }
    }
}
