/*
 * Shows one list that merges the user's recharge and withdrawal records. loadData starts both list
 * requests together; each success appends BillItems to the shared items list, and every callback,
 * success or failure, calls checkComplete. Only on the second call is the list sorted by time,
 * newest first, and given to the adapter, which either shows the list or the empty-state header.
 * BillAdapter writes each item's fields into a row and turns known status codes into Chinese
 * labels. A failed request adds no rows but still counts toward completion.
 */
package com.chat.uikit.redpacket

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.base.WKBaseActivity
import com.chat.base.base.WKBaseModel
import com.chat.base.net.HttpResponseListener
import com.chat.base.net.ServiceFactory
import app.ui.binding.ChatSettingsBinding

class WalletBillActivity : WKBaseActivity<ChatSettingsBinding>() {

    private val service = ServiceFactory.getInstance().createService(RedPacketService::class.java)
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: BillAdapter

    /**
     * One row of either kind; type holds the Chinese label for recharge or withdrawal, and status
     * holds the raw server code.
     */
    data class BillItem(
        val type: String,
        val amount: Double,
        val time: String,
        val status: String
    )

    /**
     * Filled by both request callbacks and handed to the adapter as is.
     */
    val items = mutableListOf<BillItem>()

    override fun getViewBinding(): ChatSettingsBinding {
        return ChatSettingsBinding.inflate(layoutInflater)
    }

    override fun setTitle(titleTv: TextView) {
        titleTv.text = "钱包账单"
    }

    override fun initView() {
        super.initView()
        // Empty-state text, seen only when headerLayout is made visible for an empty result.
        wkVBinding.titleView.text = "无钱包账单记录"
        recyclerView = wkVBinding.itemList
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = BillAdapter()
        recyclerView.adapter = adapter
        loadData()
    }

    private fun loadData() {
        // 并行加载充值和提现记录，合并后按时间排序
        var loaded = 0
        val checkComplete = {
            loaded++
            if (loaded >= 2) {
                // 按时间倒序排序
                if (items.size > 1) {
                    // Sorts by comparing the time strings as text, not as parsed dates.
                    val sorted = items.sortedByDescending { it.time }
                    items.clear()
                    items.addAll(sorted)
                }

                // Posted to the list's view so the adapter and visibility updates run on the UI
                // thread.
                recyclerView.post {
                    adapter.setNewInstance(items)
                    if (items.isEmpty()) {
                        wkVBinding.itemList.visibility = android.view.View.GONE
                        wkVBinding.headerLayout.visibility = android.view.View.VISIBLE
                    } else {
                        wkVBinding.headerLayout.visibility = android.view.View.GONE
                        wkVBinding.itemList.visibility = android.view.View.VISIBLE
                    }
                }
            }
        }

        object : WKBaseModel() {
            fun loadRecharge() {
                request(service.getRechargeList(1, 100), object : HttpResponseListener<CommonResp<List<RechargeOrderResp>>> {
                    override fun onSuccess(result: CommonResp<List<RechargeOrderResp>>?) {
                        result?.data?.forEach {
                            // Records with an empty id are skipped.
                            if (it.id.isNotEmpty()) {
                                items.add(BillItem("充值", it.amount, it.created_at, it.status))
                            }
                        }
                        checkComplete()
                    }
                    // On failure only the counter advances, so the list shows whatever the other
                    // request returned.
                    override fun onFail(code: Int, msg: String?) {
                        checkComplete()
                    }
                })
            }
            fun loadWithdraw() {
                request(service.getWithdrawList(1, 100), object : HttpResponseListener<CommonResp<List<WithdrawOrderResp>>> {
                    override fun onSuccess(result: CommonResp<List<WithdrawOrderResp>>?) {
                        result?.data?.forEach {
                            if (it.id.isNotEmpty()) {
                                items.add(BillItem("提现", it.amount, it.created_at, it.status))
                            }
                        }
                        checkComplete()
                    }
                    override fun onFail(code: Int, msg: String?) {
                        checkComplete()
                    }
                })
            }
        }.also {
            it.loadRecharge()
            it.loadWithdraw()
        }
    }

    inner class BillAdapter : BaseQuickAdapter<BillItem, BaseViewHolder>(com.chat.uikit.R.layout.item_bill) {
        override fun convert(holder: BaseViewHolder, item: BillItem) {
            holder.setText(com.chat.uikit.R.id.type_tv, item.type)
            // Shown with Double.toString, so 10 appears as "10.0".
            holder.setText(com.chat.uikit.R.id.amount_tv, item.amount.toString())
            holder.setText(com.chat.uikit.R.id.time_tv, item.time)
            holder.setText(com.chat.uikit.R.id.status_tv, formatStatus(item.status))
        }

        /**
         * Unknown codes are shown unchanged, e.g. "expired" stays "expired".
         */
        private fun formatStatus(status: String): String {
            return when (status) {
                "success" -> "成功"
                "failed" -> "失败"
                "pending" -> "待处理"
                "rejected" -> "已拒绝"
                "processing" -> "处理中"
                "auditing" -> "审核中"
                else -> status
            }
        }
    }
}
