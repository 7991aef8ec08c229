/*
 * Shows a wallet bill list built only from recharge orders. When the view is set up, one request
 * loads the orders and turns each one that has an id into a recharge BillItem. Success and failure
 * both end in finishLoad. finishLoad sorts the shared items list newest first and switches between
 * the list and the empty-state header.
 */
package com.chat.uikit.redpacket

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
import com.chat.uikit.ResourceIds
import app.ui.binding.ChatSettingsBinding

class FundBillActivity : WKBaseActivity<ChatSettingsBinding>() {

    /**
     * Created once per activity instance and used by the single recharge request.
     */
    private val service = ServiceFactory.getInstance().createService(RedPacketService::class.java)

    /**
     * Status keeps the raw server code and is turned into a label only when the row is bound.
     */
    data class BillItem(val type: String, val amount: Double, val time: String, val status: String)

    /**
     * Filled by the request callback and handed to the adapter in finishLoad.
     */
    private val items = mutableListOf<BillItem>()
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: BillAdapter

    override fun getViewBinding() = ChatSettingsBinding.inflate(layoutInflater)
    override fun setTitle(titleTv: TextView) { titleTv.text = "钱包账单" }

    override fun initView() {
        super.initView()
        // Sets the empty-state text that shows when headerLayout replaces the list.
        wkVBinding.titleView.text = "无钱包账单记录"
        recyclerView = wkVBinding.itemList
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = BillAdapter()
        recyclerView.adapter = adapter
        loadData()
    }

    private fun loadData() {
        // An anonymous WKBaseModel provides the request helper, and loadRecharge runs at once.
        object : WKBaseModel() {
            fun loadRecharge() {
                // Only the rows this one call returns with arguments 1 and 100 are shown.
                request(service.getRechargeList(1, 100), object : HttpResponseListener<CommonResp<List<RechargeOrderResp>>> {
                    override fun onSuccess(result: CommonResp<List<RechargeOrderResp>>?) {
                        result?.data?.forEach {
                            // Rows with an empty id are skipped.
                            if (it.id.isNotEmpty())
                                items.add(BillItem("充值", it.amount, it.created_at, it.status))
                        }
                        finishLoad()
                    }
                    // Failure still calls finishLoad, so the empty state appears rather than a
                    // blank screen.
                    override fun onFail(code: Int, msg: String?) { finishLoad() }
                })
            }
        }.loadRecharge()
    }

    private fun finishLoad() {
        // Times are compared as text, so "10:30" sorts ahead of "09:15".
        if (items.size > 1) items.sortByDescending { it.time }
        // Posting defers the adapter and visibility changes to the view's message queue.
        recyclerView.post {
            adapter.setNewInstance(items)
            // Show the empty-state layout instead of the list when there are no bills
            if (items.isEmpty()) {
                wkVBinding.itemList.visibility = View.GONE
                wkVBinding.headerLayout.visibility = View.VISIBLE
            } else {
                wkVBinding.headerLayout.visibility = View.GONE
                wkVBinding.itemList.visibility = View.VISIBLE
            }
        }
    }

    inner class BillAdapter : BaseQuickAdapter<BillItem, BaseViewHolder>(ResourceIds.LayoutIds.item_bill) {
        override fun convert(holder: BaseViewHolder, item: BillItem) {
            holder.setText(ResourceIds.ViewIds.type_tv, item.type)
            // Uses Double's default text, so 5 shows as "5.0".
            holder.setText(ResourceIds.ViewIds.amount_tv, "${item.amount}")
            holder.setText(ResourceIds.ViewIds.time_tv, item.time)
            holder.setText(ResourceIds.ViewIds.status_tv, formatStatus(item.status))
        }

        /**
         * Known status codes map to labels, and unknown codes are shown unchanged.
         */
        private fun formatStatus(status: String): String {
            return when (status) {
                "pending" -> "待处理"
                "success" -> "成功"
                "processing" -> "处理中"
                "failed" -> "失败"
                "rejected" -> "已拒绝"
                "auditing" -> "审核中"
                else -> status
            }
        }
    }
}
