/*
 * Shows the user's write-off history as a paged list loaded from RedPacketService. initView sets
 * up the RecyclerView and a scroll listener, then loads page 1. Each time the list reaches its
 * bottom while no request is running and more pages are expected, the listener advances page and
 * calls loadData again. The response callback clears loading and sets hasMore. It then replaces
 * the list for page 1, appends later pages, or shows the header layout when page 1 is empty or
 * fails.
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

class RedeemHistoryActivity : WKBaseActivity<ChatSettingsBinding>() {

    /**
     * Page number sent to the server, starting at 1; it is advanced before a scroll-triggered
     * request and stepped back if that later page fails.
     */
    var page = 1
    private val limit = 20
    /**
     * Set while a request is in flight, so scroll events arriving meanwhile don't start a second
     * load.
     */
    private var loading = false
    /**
     * Becomes false once a page returns fewer than limit items, which stops further
     * scroll-triggered loads.
     */
    private var hasMore = true
    private var service: RedPacketService = ServiceFactory.getInstance().createService(RedPacketService::class.java)
    lateinit var adapter: HistoryAdapter
    private lateinit var recyclerView: RecyclerView

    override fun setTitle(titleTv: TextView) {
        titleTv.text = "核销历史"
    }

    override fun getViewBinding(): ChatSettingsBinding {
        return ChatSettingsBinding.inflate(layoutInflater)
    }

    override fun initView() {
        super.initView()
        wkVBinding.titleView.text = "无核销记录"
        recyclerView = wkVBinding.itemList
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = HistoryAdapter()
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false when the list can't move further down, that is,
                // when its end is visible.
                if (!loading && hasMore && !rv.canScrollVertically(1)) {
                    page++
                    loadData()
                }
            }
        })
        loadData()
    }

    private fun loadData() {
        loading = true
        val model = object : WKBaseModel() {
            fun load() {
                request(service.getWriteoffHistory(page, limit), object : HttpResponseListener<CommonResp<List<WriteoffResp>>> {
                    override fun onSuccess(result: CommonResp<List<WriteoffResp>>?) {
                        val items = result?.data
                        loading = false
                        // With limit 20, a page of 20 keeps hasMore true and allows one more
                        // request, which may come back empty; a page of 13 or a null body sets it
                        // false.
                        hasMore = (items?.size ?: 0) >= limit
                        // An empty later page falls into the else branch: the list stays visible
                        // and nothing is appended.
                        if (items.isNullOrEmpty() && page == 1) {
                            wkVBinding.itemList.visibility = View.GONE
                            wkVBinding.headerLayout.visibility = View.VISIBLE
                        } else {
                            wkVBinding.headerLayout.visibility = View.GONE
                            wkVBinding.itemList.visibility = View.VISIBLE
                            if (page == 1) {
                                adapter.setNewInstance(items?.toMutableList())
                            } else {
                                items?.let { adapter.addData(it) }
                            }
                        }
                    }

                    override fun onFail(code: Int, msg: String?) {
                        loading = false
                        if (page == 1) {
                            wkVBinding.itemList.visibility = View.GONE
                            wkVBinding.headerLayout.visibility = View.VISIBLE
                        } else {
                            // Undoing the increment makes the next scroll to the bottom retry the
                            // same page.
                            page--
                        }
                    }
                })
            }
        }
        model.load()
    }

    inner class HistoryAdapter : BaseQuickAdapter<WriteoffResp, BaseViewHolder>(ResourceIds.LayoutIds.item_writeoff_history, null) {
        override fun convert(holder: BaseViewHolder, item: WriteoffResp) {
            holder.setText(ResourceIds.ViewIds.typeTv,
                if (item.writeoff_type == "day") "按天重置" else "全部重置")
            holder.setText(ResourceIds.ViewIds.amountTv,
                "-${String.format("%.2f", item.writeoff_amount)}")
            holder.setText(ResourceIds.ViewIds.balanceBeforeTv,
                "核销前: ${String.format("%.2f", item.balance_before)}")
            holder.setText(ResourceIds.ViewIds.balanceAfterTv,
                "核销后: ${String.format("%.2f", item.balance_after)}")
            holder.setText(ResourceIds.ViewIds.timeTv, item.created_at)
        }
    }
}
