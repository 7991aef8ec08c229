/*
 * Shows a paged list of point transactions from RedPacketService.getTransactions, with a type
 * filter and keyword search in a header added to the layout, and four totals computed from the
 * rows loaded so far. All loading goes through loadData, which initView, onResume, the filter
 * menu, the search action and the scroll listener call; the first four reset page to 1 and hasMore
 * to true before calling it. page, hasMore, isLoading and requestSeq are shared by these callers
 * and the response callbacks, and each request keeps its own sequence number so that a response
 * which is no longer the latest is dropped. allList mirrors the adapter's rows so updateStats can
 * total them, and each row takes its display name from the local channel cache.
 */
package com.chat.uikit.redpacket

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.base.WKBaseActivity
import com.chat.base.base.WKBaseModel
import com.chat.base.net.HttpResponseListener
import com.chat.base.net.ServiceFactory
import com.lorvevan.wukongim.WKIM
import app.ui.binding.ChatSettingsBinding

class PointsBillActivity : WKBaseActivity<ChatSettingsBinding>() {
    
    private var service: RedPacketService = ServiceFactory.getInstance().createService(RedPacketService::class.java)
    private lateinit var recyclerView: androidx.recyclerview.widget.RecyclerView
    private lateinit var adapter: BillAdapter
    private var page = 1
    /**
     * Page size sent with every request; a page that comes back with fewer rows than this ends
     * paging.
     */
    private val limit = 20
    /**
     * Guards against overlapping next-page requests. A page-1 load (filter change or resume) still
     * starts during a request and supersedes it, and the older response is ignored.
     */
    private var isLoading = false
    /**
     * Bumped by each loadData call; callbacks compare their captured value with it and return
     * early when a newer request has started.
     */
    private var requestSeq = 0
    /**
     * Cleared after a short or empty page, or when page 1 fails; the scroll listener loads the
     * next page only while it is true.
     */
    private var hasMore = true
    /**
     * Null means no type filter; loadData sends it as a null query value.
     */
    private var currentType: String? = null
    private var currentKeyword: String = ""
    
    // Local data cache for client-side stats
    private var allList = mutableListOf<PointTransactionResp>()

    override fun getViewBinding(): ChatSettingsBinding {
        return ChatSettingsBinding.inflate(layoutInflater)
    }

    override fun setTitle(titleTv: TextView) {
        titleTv.text = "积分账单"
    }

    override fun initView() {
        super.initView()
        
        wkVBinding.footerLayout.visibility = View.GONE
        wkVBinding.contentLayout.visibility = View.GONE
        
        wkVBinding.bottomLayout.visibility = View.VISIBLE
        wkVBinding.titleView.text = "无积分账单记录"
        
        // Setup Labels
        wkVBinding.labelOne.text = "红包个数"
        // labelFive to labelEight, filled in by updateStats, hold the values for these four
        // captions in the same order.
        wkVBinding.labelTwo.text = "交易笔数"
        wkVBinding.labelThree.text = "总收入"
        wkVBinding.labelFour.text = "总支出"
        
        recyclerView = wkVBinding.itemList
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = BillAdapter()
        recyclerView.adapter = adapter
        
        // Add Filter Header
        setupFilterHeader()
        
        setupScrollListener()
        loadData()
    }
    
    /**
     * This also runs on first show, right after initView has started its own load. That second
     * call supersedes the first, whose response is ignored.
     */
    override fun onResume() {
        super.onResume()
        // Reload data when page becomes visible to get latest transactions
        page = 1
        hasMore = true
        loadData()
    }
    
    private fun setupFilterHeader() {
        // Inflated without a parent, so it is attached by hand at the end of this method.
        val headerView = layoutInflater.inflate(com.chat.uikit.ResourceIds.LayoutIds.points_bill_filter_header, null)
        val tvType = headerView.findViewById<TextView>(com.chat.uikit.ResourceIds.ViewIds.tv_filter_type)
        val etSearch = headerView.findViewById<EditText>(com.chat.uikit.ResourceIds.ViewIds.et_search)
        
        tvType.setOnClickListener {
            val popup = PopupMenu(this, it)
            popup.menu.add("全部")
            popup.menu.add("发红包")
            popup.menu.add("收红包")
            popup.menu.add("红包退回")
            popup.menu.add("平台充值")
            popup.menu.add("余额核销")
            
            popup.setOnMenuItemClickListener { item ->
                val title = item.title.toString()
                tvType.text = title
                // The chosen title is mapped to a server type code; "全部" falls to else and gives
                // null, which clears the type filter.
                currentType = when (title) {
                    "发红包" -> "redpacket_send"
                    "收红包" -> "redpacket_receive"
                    "红包退回" -> "redpacket_refund"
                    "平台充值" -> "platform_adjust"
                    "余额核销" -> "writeoff"
                    else -> null
                }
                // Resetting to page 1 makes loadData bypass its in-flight guard and replace the
                // rows instead of appending.
                page = 1
                hasMore = true
                loadData()
                true
            }
            popup.show()
        }
        
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH) {
                // The keyword is trimmed, so an empty or blank search clears it; the type filter
                // stays set and both are sent together.
                currentKeyword = etSearch.text.toString().trim()
                page = 1
                hasMore = true
                loadData()
                true
            } else {
                false
            }
        }
        
        // Insert the header right after bottomLayout in the root view
        val root = wkVBinding.root
        // If bottomLayout is not a direct child of root, indexOf gives -1 and the header goes at
        // position 1, and only when root has more than one child; otherwise it is not added.
        val index = root.indexOfChild(wkVBinding.bottomLayout)
        if (index >= 0) {
            root.addView(headerView, index + 1)
        } else {
             // Fallback: Just add to activity content
             if (root.childCount > 1) root.addView(headerView, 1) 
        }
    }
    
    private fun setupScrollListener() {
        recyclerView.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lm = recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItem = lm.findLastVisibleItemPosition()
                // Example: with 20 rows, itemCount is 20, so the next page is requested once the
                // last visible position reaches 17; page is bumped here and onFail steps it back
                // if that request fails.
                if (lastVisibleItem >= adapter.itemCount - 3 && hasMore && !isLoading) {
                    page++
                    loadData()
                }
            }
        })
    }

    private fun loadData() {
        // A next-page call is dropped while a request runs, but a page-1 call goes ahead and takes
        // a new sequence number, which makes the running request's response stale.
        if (isLoading && page != 1) return
        isLoading = true
        // Captured so later changes to page or requestSeq do not alter how this response is
        // handled.
        val reqPage = page
        val reqSeq = ++requestSeq
        
        object : WKBaseModel() {
            fun load() {
                val type = currentType ?: ""
                val keyword = currentKeyword
                request(service.getTransactions(reqPage, limit, if (type.isEmpty()) null else type, if (keyword.isEmpty()) null else keyword), object : HttpResponseListener<TransactionListResp> {
                    override fun onSuccess(result: TransactionListResp?) {
                        // A stale response returns without clearing isLoading, since the newer
                        // request still owns it.
                        if (reqSeq != requestSeq) return
                        val list = result?.list
                        // An empty first page clears allList and shows the empty state; the
                        // adapter keeps its rows but the list is hidden.
                        if (list.isNullOrEmpty() && reqPage == 1) {
                            allList.clear()
                            hasMore = false
                            // Hide list, show header
                            recyclerView.post {
                                wkVBinding.itemList.visibility = View.GONE
                                wkVBinding.headerLayout.visibility = View.VISIBLE
                                updateStats()
                            }
                        } else {
                            if (list != null) {
                                if (reqPage == 1) {
                                    allList.clear()
                                    allList.addAll(list)
                                } else {
                                    allList.addAll(list)
                                }
                            }
                            
                            // Example: 20 rows with limit 20 keep hasMore true, 12 rows set it
                            // false, and a null or empty later page also sets it false.
                            hasMore = !(list == null || list.isEmpty() || list.size < limit)
                            
                            recyclerView.post {
                                wkVBinding.headerLayout.visibility = View.GONE
                                wkVBinding.itemList.visibility = View.VISIBLE
                                
                                if (list != null) {
                                    if (reqPage == 1) {
                                        // Page 1 replaces the adapter data with a copy of the list
                                        // and later pages append; a null list leaves the rows
                                        // unchanged but still refreshes the totals.
                                        adapter.setNewInstance(list.toMutableList())
                                    } else {
                                        adapter.addData(list)
                                    }
                                }
                                updateStats()
                            }
                        }
                        // Cleared synchronously, before the posted view updates run.
                        isLoading = false
                    }
                    override fun onFail(code: Int, msg: String) {
                        if (reqSeq != requestSeq) return
                        // A failure on page 1 shows the empty state. A failure on a later page
                        // keeps the rows already loaded, and page steps back to the last loaded
                        // page, so the next scroll asks for the failed page again.
                        if (reqPage > 1) page = reqPage - 1
                        if (reqPage == 1) {
                            allList.clear()
                            hasMore = false
                            recyclerView.post {
                                wkVBinding.itemList.visibility = View.GONE
                                wkVBinding.headerLayout.visibility = View.VISIBLE
                                updateStats()
                            }
                        }
                        isLoading = false
                    }
                })
            }
        }.load()
    }
    
    private fun updateStats() {
        // Stats are calculated from the transactions loaded so far
        val rpCount = allList.count { it.related_red_packet_id.isNotEmpty() || it.related_id.isNotEmpty() }
        // Zero amounts count as income. Example: amounts 5.0, -2.5 and 0 give totalIn 5.0 and
        // totalOut 2.5, shown as "+5.00" and "-2.50".
        val totalIn = allList.filter { it.amount >= 0 }.sumOf { it.amount }
        val totalOut = allList.filter { it.amount < 0 }.sumOf { kotlin.math.abs(it.amount) }
        
        wkVBinding.labelFive.text = rpCount.toString()
        wkVBinding.labelSix.text = allList.size.toString()
        wkVBinding.labelSeven.text = "+${String.format("%.2f", totalIn)}"
        wkVBinding.labelEight.text = "-${String.format("%.2f", totalOut)}"
        
        // The same colours BillAdapter uses for positive and negative row amounts.
        wkVBinding.labelSeven.setTextColor(Color.parseColor("#FF8C00"))
        wkVBinding.labelEight.setTextColor(Color.parseColor("#4CAF50"))
    }

    /**
     * Inner so that rows can start RedPacketDetailActivity from this activity.
     */
    inner class BillAdapter : BaseQuickAdapter<PointTransactionResp, BaseViewHolder>(com.chat.uikit.ResourceIds.LayoutIds.item_point_transaction) {
        override fun convert(holder: BaseViewHolder, item: PointTransactionResp) {
            val typeText = formatType(item.type)
            
            // Determine Name: prefer the local channel's remark or name when one is found
            var name = item.related_name
            
            var receiverId = item.receiver_id
            // related_name is used as the channel id when receiver_id is empty; the lookup only
            // runs for a non-empty id.
            if (receiverId.isEmpty()) receiverId = item.related_name
            if (receiverId.isNotEmpty()) {
                 // receiver_type "group", in any letter case, selects channel type 2, anything
                 // else 1; when no channel is found the name stays related_name, and a found
                 // channel gives its non-empty remark or else its name.
                 val channelType = if (item.receiver_type.equals("group", true)) 2 else 1
                 val channel = WKIM.getInstance().channelManager.getChannel(receiverId, channelType.toByte())
                 if (channel != null) {
                     name = if (!channel.channelRemark.isNullOrEmpty()) channel.channelRemark else channel.channelName
                 }
            }
            
            // Format: Type  Name
            holder.setText(com.chat.uikit.ResourceIds.ViewIds.tv_title, "$typeText  $name")
            
            // Date
            holder.setText(com.chat.uikit.ResourceIds.ViewIds.tv_time, item.created_at)
            
            // Amount
            val tvAmt = holder.getView<TextView>(com.chat.uikit.ResourceIds.ViewIds.tv_amount)
            if (item.amount >= 0) {
                tvAmt.text = "+${String.format("%.2f", item.amount)}"
                tvAmt.setTextColor(Color.parseColor("#FF8C00"))
            } else {
                // A negative amount already carries its minus sign after formatting, so no prefix
                // is added; -3.0 shows as "-3.00".
                tvAmt.text = String.format("%.2f", item.amount)
                tvAmt.setTextColor(Color.parseColor("#4CAF50"))
            }
            
            // Click to Enter Packet Detail for red packet transactions with a packet ID
            var recId = item.related_red_packet_id
            // related_red_packet_id is preferred, with related_id as the fallback.
            if (recId.isEmpty()) recId = item.related_id
            
            // Only types containing "redpacket" with a packet id are clickable; the listener is
            // cleared in the else branch so a recycled row does not keep an earlier row's target.
            if (recId.isNotEmpty() && item.type.contains("redpacket")) {
                 holder.itemView.setOnClickListener {
                     val intent = Intent(this@PointsBillActivity, RedPacketDetailActivity::class.java)
                     intent.putExtra("red_packet_id", recId)
                     startActivity(intent)
                 }
            } else {
                 holder.itemView.setOnClickListener(null)
            }
        }
        
        private fun formatType(type: String): String {
             // Codes not listed here are shown as the raw type string.
             val typeDisplay = when(type) {
                "platform_adjust" -> "平台充值"
                "writeoff" -> "余额核销"
                "redpacket_send" -> "发出红包"
                "redpacket_receive" -> "收到红包"
                "redpacket_refund" -> "红包退回"
                "redpacket_recall" -> "红包追回"
                "send_deduct" -> "红包扣减"
                else -> type
             }
             return typeDisplay
        }
        
        /**
         * True when any character falls in the Unicode CJK Unified Ideographs block, 0x4E00 to
         * 0x9FFF; an empty string gives false.
         */
        private fun isChinese(str: String): Boolean {
            for (c in str) {
                if (c.code in 0x4E00..0x9FFF) return true
            }
            return false 
        }
    }
}
