/*
 * Shows a paged list of red packet records, either for the current user or, when started with a
 * group id, for one group, with running totals above the list. initView reads the launch extras,
 * builds the adapter, the filter bars and the scroll listener, then calls loadData. loadData asks
 * RedPacketService for one page using the shared filter fields (direction, receiver type, status,
 * date range) and either replaces or appends to the adapter data and allList. Every filter click
 * and the scroll listener change those fields and page, then call loadData again, and requestSeq
 * makes responses to superseded requests be dropped. Tapping a row opens the claim dialog for an
 * active packet; otherwise it resolves a chat channel and opens the chat at the packet's message,
 * falling back to the detail screen.
 */
package com.chat.uikit.redpacket

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.base.WKBaseActivity
import com.chat.base.base.WKBaseModel
import com.chat.base.config.ConfigHolder
import com.chat.base.endpoint.entity.ChatStartOptions
import com.chat.base.net.HttpResponseListener
import com.chat.base.net.ServiceFactory
import com.chat.base.utils.TimeUtils
import com.chat.base.utils.UiThreadRunner
import com.chat.uikit.R
import com.chat.uikit.chat.manager.WKIMUtils
import com.chat.uikit.message.MessageRepairHelper
import com.lorvevan.wukongim.WKIM
import com.lorvevan.wukongim.entity.WKChannelType
import com.lorvevan.wukongim.entity.WKMsg
import app.diag.AppLog
import app.ui.binding.RedPacketRecordBinding

/**
 * Screen state lives in the fields below, and loadData reads them at call time, so each click
 * handler sets its field and resets page before calling it.
 */
open class RedPacketRecordActivity : WKBaseActivity<RedPacketRecordBinding>() {

    companion object {
        private const val COLOR_STATUS_ACTIVE = -0x6800
        private const val COLOR_STATUS_COMPLETED = -0xb350b0
        private const val COLOR_STATUS_RECALLED = -0x1ac6cb
        private const val COLOR_STATUS_REFUNDED = -0xde690d
        private const val COLOR_STATUS_EXPIRED = -0x666667
        /**
         * Maps the five known status codes to display labels; any other code, including an empty
         * one, is shown unchanged.
         */
        fun formatStatusText(status: String): String {
            return when (status) {
                "active" -> "进行中"
                "completed" -> "已完成"
                "refunded" -> "已退回"
                "recalled" -> "已追回"
                "expired" -> "已过期"
                else -> status
            }
        }

        /**
         * Covers the same five codes as formatStatusText, each with its own color constant; any
         * other code gets the fallback color.
         */
        fun statusColor(status: String): Int {
            return when (status) {
                "active" -> COLOR_STATUS_ACTIVE
                "completed" -> COLOR_STATUS_COMPLETED
                "recalled" -> COLOR_STATUS_RECALLED
                "refunded" -> COLOR_STATUS_REFUNDED
                "expired" -> COLOR_STATUS_EXPIRED
                else -> -0x99999a
            }
        }

        /**
         * Adds no extras, so initView sees is_group_record as false and an empty group id, which
         * gives personal mode.
         */
        fun start(context: Context) {
            val intent = Intent(context, RedPacketRecordActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Both extras are needed: initView switches to group mode only from the boolean, while the
         * group id is what the group request and the chat jump use.
         */
        fun startGroup(context: Context, groupId: String) {
            val intent = Intent(context, RedPacketRecordActivity::class.java)
            intent.putExtra("group_id", groupId)
            intent.putExtra("is_group_record", true)
            context.startActivity(intent)
        }
    }

    private val service: RedPacketService = ServiceFactory.getInstance().create(RedPacketService::class.java)
    private lateinit var recyclerView: RecyclerView
    /**
     * One-based page number sent with each request. The scroll listener increments it before
     * loading, onFail rolls it back, and every filter change resets it to 1.
     */
    private var page = 1
    private val limit = 20
    /**
     * Blocks loadData from starting a second request. Filter changes force it back to false so a
     * new request can start while an old one is still pending; requestSeq then discards the old
     * response.
     */
    private var isLoading = false
    /**
     * Personal mode uses "send", "receive" or "refund" from the tabs; initView sets "all" for
     * group mode.
     */
    private var currentDirection = "receive"
    private var currentReceiverType = "all"
    /**
     * Every row loaded so far for the current filters, across pages. Only updateStats reads it, so
     * the totals cover the loaded pages only, not the whole history.
     */
    private var allList = mutableListOf<RedPacketResp>()
    /**
     * Cleared when a page comes back shorter than limit; the scroll listener stops paging until a
     * filter change sets it back to true.
     */
    private var hasMore = true
    private var isGroupRecord = false
    private var groupId = ""
    /**
     * Either "yyyy-MM-dd" from the date picker or empty for no bound; only the group request sends
     * these.
     */
    private var startTimeStr = ""
    private var endTimeStr = ""
    /**
     * Bumped on every loadData; a callback whose captured seq no longer matches belongs to a
     * superseded request and returns without touching any state.
     */
    private var requestSeq = 0

    private fun loadData() {
        if (isLoading) return
        isLoading = true
        // Example: page 2 is pending as seq 2 when a tab is clicked and seq 3 starts; the late
        // page 2 reply sees 2 != 3 and is ignored, so it cannot append rows to the new list.
        val seq = ++requestSeq

        object : WKBaseModel() {
            fun load() {
                request(
                    if (isGroupRecord) {
                        // The status filter "all" is sent as null, while the other codes are
                        // passed through as they are.
                        service.getGroupRedPacketList(groupId, currentDirection, currentReceiverType, page, limit, startTimeStr, endTimeStr, if (currentStatus == "all") null else currentStatus)
                    } else {
                        service.getRedPacketList(currentDirection, currentReceiverType, page, limit, if (currentStatus == "all") null else currentStatus)
                    },
                    object : HttpResponseListener<List<RedPacketResp>> {
                        // A failed later page keeps what is already shown; only a failed first
                        // page clears the list and shows the empty view. The page counter is
                        // rolled back, so the next scroll asks for the failed page again.
                        override fun onFail(code: Int, msg: String) {
                            // A stale failure returns early without changing isLoading, because
                            // the newer request now owns that flag.
                            if (seq != requestSeq) return
                            if (page == 1) {
                                allList.clear()
                                wkVBinding.recyclerView.visibility = View.GONE
                                wkVBinding.emptyView.visibility = View.VISIBLE
                            } else {
                                page--
                            }
                            isLoading = false
                            updateStats()
                        }

                        override fun onSuccess(result: List<RedPacketResp>?) {
                            if (seq != requestSeq) return
                            // Rows with an empty id are dropped before display and before the
                            // hasMore count.
                            val filteredResult = result?.filter { r -> r.id.isNotEmpty() }
                            // An empty or null first page clears the totals and shows the empty
                            // view; an empty later page keeps the current rows and only ends
                            // paging.
                            if (filteredResult.isNullOrEmpty() && page == 1) {
                                allList.clear()
                                wkVBinding.recyclerView.visibility = View.GONE
                                wkVBinding.emptyView.visibility = View.VISIBLE
                            } else {
                                wkVBinding.emptyView.visibility = View.GONE
                                wkVBinding.recyclerView.visibility = View.VISIBLE
                                if (filteredResult != null) {
                                    if (page == 1) {
                                        allList.clear()
                                        allList.addAll(filteredResult)
                                        // toMutableList hands the adapter its own list, separate
                                        // from allList, so later addData calls on either side do
                                        // not alias.
                                        adapter.setNewInstance(filteredResult.toMutableList())
                                    } else {
                                        allList.addAll(filteredResult)
                                        adapter.addData(filteredResult)
                                    }
                                }
                            }
                            // With limit 20: 20 kept rows gives true; 19 gives false. A page of 20
                            // where one row had an empty id also ends paging.
                            hasMore = filteredResult != null && filteredResult.isNotEmpty() && filteredResult.size >= limit
                            isLoading = false
                            updateStats()
                        }
                    }
                )
            }
        }.load()
    }

    /**
     * Finds the order seq of the red packet's chat message by client message number and opens the
     * chat positioned there. It tries, in turn, the local cache, a fetch and a repair, and opens
     * the chat with 0 when none yields a seq.
     */
    private fun openChatAtRedPacket(item: RedPacketResp, channelId: String, channelType: Byte) {
        val clientMsgNo = item.client_msg_no.orEmpty()
        val activity = this
        // Returns 0 for a missing or deleted message. Otherwise it uses the stored orderSeq, or
        // derives one from a positive messageSeq through msgManager.
        fun tipOrderSeqOf(msg: WKMsg?): Long {
            if (msg == null || msg.isDeleted == 1) return 0L
            val tipOrderSeq = msg.orderSeq
            if (tipOrderSeq > 0L) return tipOrderSeq
            return if (msg.messageSeq > 0) {
                WKIM.getInstance().msgManager.getMessageOrderSeq(msg.messageSeq.toLong(), channelId, channelType)
            } else 0L
        }
        fun openChat(targetOrderSeq: Long) {
            AppLog.warn(
                "RedPacket",
                "[RP-Record-Jump] receiver_type=${item.receiver_type} receiver_id=${item.receiver_id} " +
                    "target_uid=${item.target_uid} sender_id=${item.sender_id} " +
                    "jumpChannelType=${channelType.toInt()} jumpChannelId=$channelId tipSeq=$targetOrderSeq cmn=$clientMsgNo"
            )
            WKIMUtils.getInstance().startChatActivity(
                ChatStartOptions(activity, channelId, channelType, targetOrderSeq, false)
            )
        }
        // Without a client message number there is nothing to look up, so the chat opens at once
        // with seq 0.
        if (clientMsgNo.isEmpty()) {
            openChat(0L)
            return
        }
        // A cache hit with a positive seq opens the chat synchronously, and return leaves the
        // method so no fetch starts.
        val cached = WKIM.getInstance().msgManager.peekWithClientMsgNO(clientMsgNo)
        tipOrderSeqOf(cached).takeIf { it > 0 }?.let {
            openChat(it)
            return
        }
        // The fetch callback is not assumed to run on the main thread, which is why each path
        // below posts openChat through UiThreadRunner.
        WKIM.getInstance().msgManager.fetchWithClientMsgNO(clientMsgNo) { fetched ->
            tipOrderSeqOf(fetched).takeIf { it > 0 }?.let {
                UiThreadRunner.runOnUiThread(activity) { openChat(it) }
                return@fetchWithClientMsgNO
            }
            // Reached only when the fetched message is absent, deleted or has no seq; the repair
            // is scoped to this channel with the client message number as a hint.
            MessageRepairHelper.repair(
                channelId = channelId,
                channelType = channelType,
                cmnHint = clientMsgNo,
            ) { repaired, reason ->
                AppLog.warn(
                    "MsgRepair",
                    "[RP-Jump] redPacketId=${item.id} cmn=$clientMsgNo repaired=$repaired $reason",
                )
                // After the repair the cache is read again; if it still has no usable message the
                // seq is 0 and the chat opens without a target.
                val seq = tipOrderSeqOf(
                    WKIM.getInstance().msgManager.peekWithClientMsgNO(clientMsgNo),
                )
                UiThreadRunner.runOnUiThread(activity) { openChat(seq) }
            }
        }
    }

    private fun setupScrollListener() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                val totalItemCount = adapter.itemCount
                // Loads the next page once the last visible position is within three of the end.
                // With 20 rows, position 17 becoming visible triggers page 2.
                if (lastVisiblePosition >= totalItemCount - 3 && hasMore && !isLoading) {
                    page++
                    loadData()
                }
            }
        })
    }

    /**
     * Builds the direction tabs, receiver filter, status chips and, in group mode, the date range
     * bar. It wraps them in one rounded white container inserted into the root layout.
     */
    private fun setupTabs() {
        val dm = resources.displayMetrics
        val density = dm.density

        val tabView = layoutInflater.inflate(R.layout.view_red_packet_record_tabs, null)
        val tabAllCard = tabView.findViewById<View>(R.id.tab_all_layout)
        val tabAllTv = tabView.findViewById<TextView>(R.id.tab_all_tv)
        val tabSendTv = tabView.findViewById<TextView>(R.id.tab_send_tv)
        val tabRecvTv = tabView.findViewById<TextView>(R.id.tab_receive_tv)
        val tabRefundTv = tabView.findViewById<TextView>(R.id.tab_refund_tv)
        val tabAllLine = tabView.findViewById<View>(R.id.tab_all_indicator)
        val tabSendLine = tabView.findViewById<View>(R.id.tab_send_indicator)
        val tabRecvLine = tabView.findViewById<View>(R.id.tab_receive_indicator)
        val tabRefundLine = tabView.findViewById<View>(R.id.tab_refund_indicator)

        // Group mode offers four tabs including "all"; personal mode hides the "all" tab and keeps
        // three.
        val tabs = if (isGroupRecord) {
            tabAllTv.text = "全部"
            tabSendTv.text = "发出的"
            tabRecvTv.text = "收到的"
            tabRefundTv.text = "已退回"
            listOf(
                Triple(tabAllTv, tabAllLine, "all"),
                Triple(tabSendTv, tabSendLine, "send"),
                Triple(tabRecvTv, tabRecvLine, "receive"),
                Triple(tabRefundTv, tabRefundLine, "refund")
            )
        } else {
            tabAllCard.visibility = View.GONE
            listOf(
                Triple(tabSendTv, tabSendLine, "send"),
                Triple(tabRecvTv, tabRecvLine, "receive"),
                Triple(tabRefundTv, tabRefundLine, "refund")
            )
        }

        // Clicking the current tab does nothing; any other tab resets paging and reloads from page
        // 1.
        for ((tv, line, dir) in tabs) {
            tv.setOnClickListener {
                if (currentDirection != dir) {
                    currentDirection = dir
                    // Each listener gets the same tabs list, so the highlight update always covers
                    // every tab.
                    updateTabUI(tabs)
                    page = 1
                    hasMore = true
                    isLoading = false
                    loadData()
                }
            }
        }
        updateTabUI(tabs)

        val filterView = layoutInflater.inflate(R.layout.view_red_packet_record_filter, null)
        if (isGroupRecord) {
            filterView.visibility = View.GONE
        }
        val filterAllTv = filterView.findViewById<TextView>(R.id.filter_all_tv)
        val filterPersonalTv = filterView.findViewById<TextView>(R.id.filter_personal_tv)
        val filterGroupTv = filterView.findViewById<TextView>(R.id.filter_group_tv)

        val filters = listOf(
            filterAllTv to "all",
            filterPersonalTv to "personal",
            filterGroupTv to "group"
        )

        // Receiver filter clicks follow the same reset-and-reload pattern as the tabs.
        for ((tv, type) in filters) {
            tv.setOnClickListener {
                if (currentReceiverType != type) {
                    currentReceiverType = type
                    updateFilterUI(filters)
                    page = 1
                    hasMore = true
                    isLoading = false
                    loadData()
                }
            }
        }
        updateFilterUI(filters)

        val tabsContainer = android.widget.LinearLayout(this)
        tabsContainer.orientation = android.widget.LinearLayout.VERTICAL
        val lp = android.widget.LinearLayout.LayoutParams(
            android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
            android.widget.LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Sizes are in dp, converted with the display density; at density 2, 12dp becomes 24px.
        lp.setMargins(0, (12 * density).toInt(), 0, 0)
        tabsContainer.layoutParams = lp
        val bg = android.graphics.drawable.GradientDrawable()
        bg.cornerRadius = 12 * density
        bg.setColor(tabsContainer.resources.getColor(android.R.color.white, theme))
        tabsContainer.background = bg

        // In group mode the tab and filter views are hidden and never added to the container; only
        // the date range bar and the status chips are shown.
        if (isGroupRecord) {
            tabView.visibility = View.GONE
            filterView.visibility = View.GONE
            val dateRangeView = layoutInflater.inflate(R.layout.view_red_packet_record_date_range, null)
            val startDateTv = dateRangeView.findViewById<TextView>(R.id.start_date_tv)
            val endDateTv = dateRangeView.findViewById<TextView>(R.id.end_date_tv)
            val clearBtn = dateRangeView.findViewById<TextView>(R.id.clear_date_tv)
            startDateTv.setOnClickListener {
                showDatePicker(startDateTv, endDateTv, true)
            }
            endDateTv.setOnClickListener {
                showDatePicker(startDateTv, endDateTv, false)
            }
            // Clearing both dates removes the date bounds from the next request and reloads from
            // page 1.
            clearBtn.setOnClickListener {
                startTimeStr = ""
                endTimeStr = ""
                updateDateText(startDateTv, endDateTv)
                page = 1
                hasMore = true
                isLoading = false
                loadData()
            }
            updateDateText(startDateTv, endDateTv)
            tabsContainer.addView(dateRangeView)
            tabsContainer.addView(createStatusFilterView(density))
        } else {
            tabsContainer.addView(tabView)
            tabsContainer.addView(filterView)
            tabsContainer.addView(createStatusFilterView(density))
        }

        // The container goes right after statsLayout. If statsLayout is not a child of the root,
        // it goes at index 1, and with at most one child it is not added at all.
        val rootView = wkVBinding.root
        val statsIndex = rootView.indexOfChild(wkVBinding.statsLayout)
        if (statsIndex >= 0) {
            rootView.addView(tabsContainer, statsIndex + 1)
        } else if (rootView.childCount > 1) {
            rootView.addView(tabsContainer, 1)
        }
    }

    private var currentStatus = "all"
    private lateinit var adapter: RecordAdapter

    /**
     * Builds one chip per status code inside a horizontally scrolling row. The selected code is
     * kept in currentStatus, which loadData sends.
     */
    private fun createStatusFilterView(density: Float): android.widget.HorizontalScrollView {
        val container = android.widget.LinearLayout(this)
        container.orientation = android.widget.LinearLayout.HORIZONTAL
        container.setPadding((12 * density).toInt(), (10 * density).toInt(), (12 * density).toInt(), (10 * density).toInt())

        val statuses = listOf(
            "all" to "全部状态",
            "active" to "进行中",
            "completed" to "已完成",
            "expired" to "已过期",
            "refunded" to "已退回",
            "recalled" to "已追回"
        )

        // Filled during the loop below; each click listener reads it later, by which point it
        // holds all six chips.
        val statusViews = mutableListOf<Pair<TextView, String>>()

        for ((status, label) in statuses) {
            val tv = TextView(this)
            tv.text = label
            tv.textSize = 13f
            tv.gravity = android.view.Gravity.CENTER
            val pad = (6 * density).toInt()
            val padH = (12 * density).toInt()
            tv.setPadding(padH, pad, padH, pad)
            val lp = android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT
            )
            lp.marginEnd = (8 * density).toInt()
            tv.layoutParams = lp

            tv.setOnClickListener {
                if (currentStatus != status) {
                    currentStatus = status
                    updateStatusUI(statusViews)
                    page = 1
                    hasMore = true
                    isLoading = false
                    loadData()
                }
            }
            statusViews.add(tv to status)
            container.addView(tv)
        }
        // Gives the initial highlight for currentStatus before any click.
        updateStatusUI(statusViews)

        val scrollView = android.widget.HorizontalScrollView(this)
        scrollView.isHorizontalScrollBarEnabled = false
        scrollView.addView(container)
        return scrollView
    }

    private fun updateStatusUI(statusViews: List<Pair<TextView, String>>) {
        for ((tv, status) in statusViews) {
            val isActive = status == currentStatus
            tv.setTextColor(
                getResources().getColor(
                    if (isActive) R.color.filter_selected_text else R.color.secondary_text,
                    theme
                )
            )
            tv.setBackgroundResource(if (isActive) R.drawable.bg_filter_selected else R.drawable.bg_filter_normal)
        }
    }

    /**
     * Uses the same pattern as the strings written by the picker, so a stored date can be parsed
     * back.
     */
    private val dateFormat = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault())

    /**
     * Opens the picker on the stored date for that end, or on today when none is stored or it
     * fails to parse; a choice stores the date and reloads from page 1.
     */
    private fun showDatePicker(startDateTv: TextView, endDateTv: TextView, isStartDate: Boolean) {
        val calendar = java.util.Calendar.getInstance()
        val currentStr = if (isStartDate) startTimeStr else endTimeStr
        // A parse failure is swallowed, leaving the calendar on today.
        if (currentStr.isNotEmpty()) {
            try {
                val date = dateFormat.parse(currentStr)
                if (date != null) calendar.time = date
            } catch (_: Exception) {}
        }
        val dialog = android.app.DatePickerDialog(
            this,
            { _, year, month, dayOfMonth ->
                val dateStr = String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth)
                if (isStartDate) startTimeStr = dateStr else endTimeStr = dateStr
                updateDateText(startDateTv, endDateTv)
                page = 1
                hasMore = true
                isLoading = false
                loadData()
            },
            calendar.get(java.util.Calendar.YEAR),
            calendar.get(java.util.Calendar.MONTH),
            calendar.get(java.util.Calendar.DAY_OF_MONTH)
        )
        dialog.show()
    }

    /**
     * An empty bound shows the placeholder label in secondary color; a set bound shows the date in
     * primary color.
     */
    private fun updateDateText(startDateTv: TextView, endDateTv: TextView) {
        startDateTv.text = if (startTimeStr.isEmpty()) "开始日期" else startTimeStr
        startDateTv.setTextColor(
            if (startTimeStr.isEmpty()) getResources().getColor(R.color.secondary_text, theme)
            else getResources().getColor(R.color.primary_text, theme)
        )
        endDateTv.text = if (endTimeStr.isEmpty()) "结束日期" else endTimeStr
        endDateTv.setTextColor(
            if (endTimeStr.isEmpty()) getResources().getColor(R.color.secondary_text, theme)
            else getResources().getColor(R.color.primary_text, theme)
        )
    }

    private fun updateFilterUI(filters: List<Pair<TextView, String>>) {
        for ((tv, type) in filters) {
            val isActive = type == currentReceiverType
            tv.setTextColor(
                getResources().getColor(
                    if (isActive) R.color.filter_selected_text else R.color.secondary_text,
                    theme
                )
            )
            tv.setBackgroundResource(if (isActive) R.drawable.bg_filter_selected else R.drawable.bg_filter_normal)
        }
    }

    /**
     * The active tab gets primary color, fake bold text and a visible indicator; the others get
     * the fallback color and an invisible indicator, which still keeps its space.
     */
    private fun updateTabUI(tabs: List<Triple<TextView, View, String>>) {
        for ((tv, line, dir) in tabs) {
            val isActive = dir == currentDirection
            tv.setTextColor(
                if (isActive) getResources().getColor(R.color.primary_text, theme)
                else -0x99999a
            )
            tv.paint.isFakeBoldText = isActive
            // isFakeBoldText changes the paint directly rather than through a TextView setter, so
            // invalidate is called to redraw with it.
            tv.invalidate()
            line.visibility = if (isActive) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Recomputes count, summed total_amount, and completed and active counts from allList after
     * every load or failure.
     */
    private fun updateStats() {
        var totalAmount = 0.0
        for (item in allList) {
            totalAmount += item.total_amount
        }
        val totalCount = allList.size
        val completedCount = allList.count { it.status == "completed" }
        val activeCount = allList.count { it.status == "active" }
        val primaryColor = getResources().getColor(R.color.stats_value_text, theme)
        wkVBinding.countTv.text = totalCount.toString()
        wkVBinding.countTv.setTextColor(primaryColor)
        // Example: rows of 1.5 and 2.25 show "3.75".
        wkVBinding.amountTv.text = String.format("%.2f", totalAmount)
        wkVBinding.amountTv.setTextColor(primaryColor)
        wkVBinding.completedTv.text = completedCount.toString()
        wkVBinding.completedTv.setTextColor(primaryColor)
        wkVBinding.activeTv.text = activeCount.toString()
        wkVBinding.activeTv.setTextColor(primaryColor)
    }

    /**
     * Order matters: the mode fields must be set before setupTabs reads them, and recyclerView and
     * adapter must exist before the scroll listener and loadData use them.
     */
    override fun initView() {
        super.initView()
        groupId = intent.getStringExtra("group_id") ?: ""
        isGroupRecord = intent.getBooleanExtra("is_group_record", false)
        // Group mode starts on direction "all", matching the group tab list.
        if (isGroupRecord) {
            currentDirection = "all"
            currentReceiverType = "all"
        }
        wkVBinding.emptyTv.text = if (isGroupRecord) "无群红包记录" else "无红包记录"
        wkVBinding.headerLayout.visibility = View.GONE
        wkVBinding.statsLayout.visibility = View.VISIBLE
        // The cast assumes statsLayout's parent is a LinearLayout; with any other parent it
        // throws.
        val statsLp = wkVBinding.statsLayout.layoutParams as android.widget.LinearLayout.LayoutParams
        statsLp.leftMargin = 0
        statsLp.rightMargin = 0
        wkVBinding.countLabelTv.text = "红包笔数"
        wkVBinding.amountLabelTv.text = "总金额"
        wkVBinding.completedLabelTv.text = "已完成"
        wkVBinding.activeLabelTv.text = "进行中"
        recyclerView = wkVBinding.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = RecordAdapter()
        recyclerView.adapter = adapter
        setupTabs()
        setupScrollListener()
        loadData()
    }

    /**
     * Reads the intent extra itself rather than isGroupRecord, so the title does not depend on
     * initView having run.
     */
    override fun setTitle(titleTv: TextView) {
        titleTv.text = if (intent.getBooleanExtra("is_group_record", false)) "群红包记录" else "红包记录"
    }

    override fun getViewBinding(): RedPacketRecordBinding {
        return RedPacketRecordBinding.inflate(layoutInflater)
    }

    /**
     * Inner class so it can read isGroupRecord, groupId and currentDirection directly; rows are
     * bound with the values those fields hold at bind time.
     */
    inner class RecordAdapter : BaseQuickAdapter<RedPacketResp, BaseViewHolder>(R.layout.item_red_packet_record) {

        /**
         * Compares sender_id with the logged-in uid, treating a missing uid as empty, to decide
         * the amount sign in group mode.
         */
        override fun convert(holder: BaseViewHolder, item: RedPacketResp) {
            val currentUid = ConfigHolder.getInstance().uid ?: ""
            val isSender = item.sender_id == currentUid

            holder.setText(R.id.title_tv, item.title)

            val amountTv = holder.getView<TextView>(R.id.amount_tv)
            // In group mode the sign follows who sent the packet; in personal mode it follows the
            // selected direction tab.
            if (isGroupRecord && isSender) {
                amountTv.text = "-${String.format("%.2f", item.total_amount)}"
                amountTv.setTextColor(Color.parseColor("#4CAF50"))
            } else if (isGroupRecord && !isSender) {
                amountTv.text = "+${String.format("%.2f", item.total_amount)}"
                amountTv.setTextColor(Color.parseColor("#FF8C00"))
            } else if (currentDirection == "send") {
                amountTv.text = "-${String.format("%.2f", item.total_amount)}"
                amountTv.setTextColor(Color.parseColor("#4CAF50"))
            } else if (currentDirection == "receive" || currentDirection == "refund") {
                amountTv.text = "+${String.format("%.2f", item.total_amount)}"
                amountTv.setTextColor(Color.parseColor("#FF8C00"))
            } else {
                amountTv.text = String.format("%.2f", item.total_amount)
                amountTv.setTextColor(-0xcccccd)
            }

            holder.setText(R.id.message_tv, item.message)

            val statusTv = holder.getView<TextView>(R.id.status_tv)
            holder.setText(R.id.status_tv, formatStatus(item.status))
            statusTv.setTextColor(statusColor(item.status))

            holder.setText(R.id.time_tv, formatTime(item.created_at))

            holder.itemView.setOnClickListener {
                // Active packets open the claim dialog instead of the chat, with an empty
                // group_no.
                if (item.status == "active") {
                    val dialog = RedPacketOpenDialog(this@RedPacketRecordActivity)
                    dialog.show(
                        item.id,
                        item.sender_id,
                        item.sender_name,
                        item.message,
                        item.status,
                        item.type,
                        target_uid = item.target_uid,
                        group_no = ""
                    )
                    return@setOnClickListener
                }
                // Channel choice goes in priority order: the group being viewed, the packet's
                // group receiver, the target user, the receiver when the current user sent it,
                // otherwise the sender.
                var channelId = ""
                var channelType: Byte = WKChannelType.GROUP
                when {
                    isGroupRecord && groupId.isNotEmpty() -> {
                        channelId = groupId
                        channelType = WKChannelType.GROUP
                    }
                    // Any row with receiver_type "group" is caught here, so the later sender
                    // branch only sees non-group receivers and sets PERSONAL.
                    item.receiver_type == "group" -> {
                        channelId = item.receiver_id
                        channelType = WKChannelType.GROUP
                    }
                    item.target_uid.isNotEmpty() -> {
                        channelId = item.target_uid
                        channelType = WKChannelType.PERSONAL
                    }
                    item.sender_id == currentUid -> {
                        channelId = item.receiver_id
                        if (item.receiver_type != "group") {
                            channelType = WKChannelType.PERSONAL
                        }
                    }
                    else -> {
                        channelId = item.sender_id
                        channelType = WKChannelType.PERSONAL
                    }
                }

                // An empty channel id, such as a row with an empty receiver or sender id, opens
                // the detail screen by packet id instead of a chat.
                if (channelId.isNotEmpty()) {
                    openChatAtRedPacket(item, channelId, channelType)
                } else {
                    val intent = Intent(this@RedPacketRecordActivity, RedPacketDetailActivity::class.java)
                    intent.putExtra("red_packet_id", item.id)
                    startActivity(intent)
                }
            }
        }

        private fun formatStatus(status: String): String {
            return formatStatusText(status)
        }

        private fun formatTime(timeStr: String): String {
            // Server timestamps are reformatted to minute precision for the row.
            return TimeUtils.formatServerTime(timeStr, "yyyy-MM-dd HH:mm")
        }
    }
}
