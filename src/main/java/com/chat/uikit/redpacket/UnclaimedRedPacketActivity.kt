/*
 * Shows a group's unclaimed red packets and lets the user claim one, claim all, or, for members
 * with a non-zero role, refund one. initView reuses the ChatSettingsBinding layout, adds a
 * claim-all button and the adapter, then calls loadData. loadData fetches the list into allList,
 * toggles the empty state and refreshes the totals. allList is the state shared by the stats, the
 * adapter and claimAll. Every successful claim or refund, and the end of a claim-all run, calls
 * loadData again, so the screen always reflects the server rather than local edits.
 */
package com.chat.uikit.redpacket

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.base.WKBaseActivity
import com.chat.base.base.WKBaseModel
import com.chat.base.config.AppConfig
import com.chat.base.config.ConfigHolder
import com.chat.base.net.HttpResponseListener
import com.chat.base.net.ServiceFactory
import com.chat.base.utils.DialogUtils
import com.chat.base.utils.TimeUtils
import com.chat.uikit.R
import com.lorvevan.wukongim.WKIM
import com.lorvevan.wukongim.entity.WKChannelType

import app.ui.binding.ChatSettingsBinding

class UnclaimedRedPacketActivity : WKBaseActivity<ChatSettingsBinding>() {

    /**
     * Created once per activity instance; every fetch, claim and refund goes through this service.
     */
    private val service: RedPacketService =
        ServiceFactory.getInstance().create(RedPacketService::class.java)

    /**
     * Stays empty if the launching intent carries no group id, in which case initView returns
     * early.
     */
    private var groupId: String = ""
    /**
     * Computed once in initView; the adapter reads it on each bind to show or hide the refund
     * button.
     */
    private var isAdmin: Boolean = false
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: UnclaimedAdapter
    /**
     * Replaced wholesale on each successful load, never edited in place, so the totals and
     * claim-all always match the last server response.
     */
    private var allList = mutableListOf<RedPacketResp>()

    companion object {
        private const val EXTRA_GROUP_ID = "group_id"

        // Static entry point so callers pass the group id under the key that initView reads back.
        @JvmStatic
        fun start(activity: Activity, groupId: String) {
            val intent = Intent(activity, UnclaimedRedPacketActivity::class.java)
            intent.putExtra(EXTRA_GROUP_ID, groupId)
            activity.startActivity(intent)
        }
    }

    override fun initView() {
        super.initView()
        
        // Without the extra, initView stops here, before the binding is configured and before any
        // data is loaded.
        groupId = intent.getStringExtra(EXTRA_GROUP_ID) ?: return
        
        // 检查当前用户是否为群主或管理员
        val member = WKIM.getInstance().channelMembersManager
            .getMember(groupId, WKChannelType.GROUP, ConfigHolder.getInstance().getUid())
        // Any non-zero role counts as owner or admin; a member missing from the local member table
        // is treated as a normal member.
        isAdmin = member != null && member.role != 0
        
        // 显示底部布局
        wkVBinding.bottomLayout.visibility = View.VISIBLE
        // Only the list and the bottom summary area are used; the other sections of the shared
        // settings layout are hidden.
        wkVBinding.footerLayout.visibility = View.GONE
        wkVBinding.contentLayout.visibility = View.GONE
        
        // 设置标签文本
        wkVBinding.labelOne.setText(getString(R.string.unclaimed_red_packet))
        wkVBinding.labelTwo.setText(getString(R.string.total_amount))
        wkVBinding.labelThree.visibility = View.GONE
        wkVBinding.labelSeven.visibility = View.GONE
        wkVBinding.labelFour.visibility = View.GONE
        wkVBinding.labelEight.visibility = View.GONE
        
        // 添加"一键领取"按钮
        val claimAllBtn = TextView(this).apply {
            text = getString(R.string.one_click_claim)
            textSize = 15f
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundResource(R.drawable.rounded_6)
            // Converts dp to pixels, e.g. at density 3.0 this gives 24px vertical and 36px
            // horizontal padding.
            val padVertical = (8 * resources.displayMetrics.density).toInt()
            val padHorizontal = (12 * resources.displayMetrics.density).toInt()
            setPadding(padHorizontal, padVertical, padHorizontal, padVertical)
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // The top margin reuses the 12dp horizontal padding value.
            lp.topMargin = padHorizontal
            layoutParams = lp
            setOnClickListener { claimAll() }
        }
        // The button is added in code, so it exists only for this screen and sits below the
        // summary labels.
        wkVBinding.bottomLayout.addView(claimAllBtn)
        val params = wkVBinding.bottomLayout.layoutParams as? ViewGroup.MarginLayoutParams
        if (params != null) {
            params.bottomMargin = (8 * resources.displayMetrics.density).toInt()
            wkVBinding.bottomLayout.layoutParams = params
        }
        
        // 设置标题
        wkVBinding.titleView.text = getString(R.string.None)
        
        // 初始化RecyclerView
        recyclerView = wkVBinding.itemList
        // The adapter must be attached before loadData, because onSuccess calls setNewInstance on
        // it.
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = UnclaimedAdapter()
        recyclerView.adapter = adapter
        
        // 加载数据
        loadData()
    }

    override fun setTitle(titleTv: TextView) {
        titleTv.text = getString(R.string.pending_red_packets)
    }

    override fun getViewBinding(): ChatSettingsBinding {
        return ChatSettingsBinding.inflate(layoutInflater)
    }

    private fun loadData() {
        object : WKBaseModel() {
            fun load() {
                request(service.getUnclaimedRedPackets(groupId), object : HttpResponseListener<List<RedPacketResp>> {
                    // On a network or server failure, the same empty state is shown as for an
                    // empty list, and no error message is shown.
                    override fun onFail(code: Int, msg: String?) {
                        wkVBinding.itemList.visibility = View.GONE
                        wkVBinding.headerLayout.visibility = View.VISIBLE
                        wkVBinding.bottomLayout.visibility = View.GONE
                    }

                    override fun onSuccess(result: List<RedPacketResp>?) {
                        // A null result is treated as an empty list, which takes the empty-state
                        // branch below.
                        allList = result?.toMutableList() ?: mutableListOf()
                        
                        if (allList.isEmpty()) {
                            wkVBinding.itemList.visibility = View.GONE
                            wkVBinding.headerLayout.visibility = View.VISIBLE
                            wkVBinding.bottomLayout.visibility = View.GONE
                            // Returning here skips updateStats, so the summary labels keep their
                            // previous values while hidden.
                            return
                        }
                        
                        wkVBinding.headerLayout.visibility = View.GONE
                        wkVBinding.itemList.visibility = View.VISIBLE
                        wkVBinding.bottomLayout.visibility = View.VISIBLE
                        
                        // Totals are computed from allList before the adapter receives that same
                        // list instance.
                        updateStats()
                        adapter.setNewInstance(allList)
                    }
                })
            }
        }.load()
    }

    /**
     * Sums total_amount over all unclaimed packets, e.g. 1.5 and 3.256 give count "2" and amount
     * "4.76" (two decimals, rounded).
     */
    private fun updateStats() {
        val totalCount = allList.size
        var totalAmount = 0.0
        for (item in allList) {
            totalAmount += item.total_amount
        }
        
        wkVBinding.labelFive.setText(totalCount.toString())
        val amountText = String.format("%.2f", totalAmount)
        wkVBinding.labelSix.setText(amountText)
    }

    inner class UnclaimedAdapter : BaseQuickAdapter<RedPacketResp, BaseViewHolder>(R.layout.item_unclaimed_red_packet) {
        
        /**
         * Runs for each visible row; listeners are set again on every bind, so recycled views
         * never keep another item's callbacks.
         */
        override fun convert(holder: BaseViewHolder, item: RedPacketResp) {
            // 获取发送者显示名称：备注、昵称、发送者名称，最后是发送者ID
            val channel = WKIM.getInstance().channelManager.getChannel(item.sender_id, WKChannelType.PERSONAL)
            // Name fallback order is the local remark, then the channel name, then the server-sent
            // sender_name, and finally the raw sender_id.
            var senderName = channel?.channelRemark
            if (senderName.isNullOrEmpty()) {
                senderName = channel?.channelName
                if (senderName.isNullOrEmpty()) {
                    senderName = if (item.sender_name.isNullOrEmpty()) item.sender_id else item.sender_name
                }
            }
            holder.setText(R.id.receive_person_tv, senderName)
            
            // 设置金额
            holder.setText(R.id.tv_money, String.format("%.2f", item.total_amount))
            
            // 根据红包类型设置文本
            val typeText = when (item.type) {
                "lucky" -> "拼手气红包"
                "exclusive" -> "专属红包"
                "delayed" -> "延迟红包"
                else -> "普通红包"
            }
            // Unknown or missing type values fall through to the ordinary packet label.
            holder.setText(R.id.tv_type, typeText)
            
            // 设置祝福语
            val bless = item.message
            // An empty message is replaced with a default blessing.
            holder.setText(R.id.tv_redpacket_blessing, if (bless.isEmpty()) "恭喜发财，大吉大利" else bless)
            
            // 显示发送时间
            val sendTime = formatTime(item.created_at)
            holder.setText(R.id.tv_time, sendTime)
            
            // 显示头像
            val headerView = holder.getView<ImageView>(R.id.header_iv)
            // The avatar is loaded by sender id and circle-cropped; the default header image
            // covers both loading and failure.
            Glide.with(context)
                .load(AppConfig.getAvatarUrl(item.sender_id, WKChannelType.PERSONAL))
                .apply(RequestOptions().circleCrop().placeholder(R.drawable.default_header).error(R.drawable.default_header))
                .into(headerView)
            
            // "领"按钮
            val btnReceive = holder.getView<TextView>(R.id.btn_receive)
            // 点击事件：弹出提示框询问是否领取
            btnReceive.setOnClickListener { showReceiveConfirmDialog(item) }
            
            // 退回按钮 - 仅管理员可见
            val btnRefund = holder.getView<TextView>(R.id.btn_refund)
            // Because visibility is set in both branches, a recycled row never keeps the refund
            // button from an earlier bind.
            if (isAdmin) {
                btnRefund.visibility = View.VISIBLE
                btnRefund.setOnClickListener { showRefundConfirmDialog(item) }
            } else {
                btnRefund.visibility = View.GONE
            }
        }
    }

    /**
     * Converts the server's created_at string into month-day hour:minute for the row.
     */
    private fun formatTime(isoTime: String): String {
        return TimeUtils.formatServerTime(isoTime, "MM-dd HH:mm")
    }

    private fun receiveRedPacket(redPacketId: String) {
        val req = ReceiveRedPacketReq(redPacketId)
        object : WKBaseModel() {
            fun load() {
                request(service.receiveRedPacket(req), object : HttpResponseListener<CommonResp<RedPacketReceiveResp>> {
                    override fun onFail(code: Int, msg: String?) {
                        showToast(msg ?: getString(R.string.receive_failed))
                    }

                    override fun onSuccess(result: CommonResp<RedPacketReceiveResp>?) {
                        // Only status 1 counts as a successful claim; any other status or a null
                        // body shows the server message or a generic failure.
                        if (result?.status == 1) {
                            showToast(getString(R.string.receive_success))
                            // Reloads the whole list rather than removing the row, so the totals
                            // and claim-all ids are refreshed from the server.
                            loadData()
                        } else {
                            // Collapses a repeated phrase in the server message before showing it.
                            val resultMsg = result?.msg?.replace("已已过期", "已过期") ?: getString(R.string.receive_failed)
                            showToast(resultMsg)
                        }
                    }
                })
            }
        }.load()
    }

    /**
     * Uses the same request body as a claim, carrying only the packet id.
     */
    private fun refundRedPacket(redPacketId: String) {
        val req = ReceiveRedPacketReq(redPacketId)
        object : WKBaseModel() {
            fun load() {
                request(service.refundRedPacket(req), object : HttpResponseListener<CommonResp<Any>> {
                    override fun onFail(code: Int, msg: String?) {
                        showToast(msg ?: getString(R.string.refund_failed))
                    }

                    override fun onSuccess(result: CommonResp<Any>?) {
                        // Same status rule as claiming; on success the list is reloaded so the
                        // refunded packet disappears.
                        if (result?.status == 1) {
                            showToast(getString(R.string.refund_success))
                            loadData()
                        } else {
                            showToast(result?.msg ?: getString(R.string.refund_failed))
                        }
                    }
                })
            }
        }.load()
    }

    // 一键领取所有未领取的红包，完成后刷新列表并弹出统计提示
    private fun claimAll() {
        // Guards the case where nothing is loaded, such as an empty result or a failed load.
        if (allList.isEmpty()) {
            showToast(getString(R.string.None))
            return
        }
        // Snapshot of the ids taken now, so a reload triggered elsewhere during the run does not
        // change which packets are processed.
        val ids = allList.map { it.id }.toList()
        var success = 0
        var failed = 0
        var index = 0
        // 逐个顺序领取，上一个请求结束后再领取下一个
        fun processNext() {
            // Terminal case, reached after every id has produced a response. With 3 ids of which 2
            // succeed, the toast reads "<success> 2 / 3", then the list is reloaded once.
            if (index >= ids.size) {
                showToast(getString(R.string.success) + " " + success + " / " + ids.size)
                loadData()
                return
            }
            val id = ids[index]
            // Advanced before the request is sent, so the callback's recursive call moves on to
            // the next id.
            index += 1
            object : WKBaseModel() {
                fun load() {
                    val req = ReceiveRedPacketReq(id)
                    request(service.receiveRedPacket(req), object : HttpResponseListener<CommonResp<RedPacketReceiveResp>> {
                        override fun onFail(code: Int, msg: String?) {
                            failed += 1
                            processNext()
                        }
                        override fun onSuccess(result: CommonResp<RedPacketReceiveResp>?) {
                            // A non-1 status or a null body counts as a failure, and processing
                            // continues either way.
                            if (result?.status == 1) success += 1 else failed += 1
                            processNext()
                        }
                    })
                }
            }.load()
        }
        // Starts the chain with the first id.
        processNext()
    }

    private fun showReceiveConfirmDialog(item: RedPacketResp) {
        DialogUtils.getInstance().showDialog(this, getString(R.string.receive_red_packet), getString(R.string.receive_red_packet_confirm), 
            true, "", getString(R.string.receive_red_packet_btn), 0, ContextCompat.getColor(this, R.color.blue)) { index ->
            if (index == 1) {
                receiveRedPacket(item.id)
            }
        }
    }

    private fun showRefundConfirmDialog(item: RedPacketResp) {
        DialogUtils.getInstance().showDialog(this, getString(R.string.refund_red_packet),
            getString(R.string.refund_red_packet_confirm) + " " + String.format("%.2f", item.total_amount), 
            true, "", getString(R.string.refund_red_packet), 0, ContextCompat.getColor(this, R.color.Warning)) { index ->
            if (index == 1) {
                refundRedPacket(item.id)
            }
        }
    }
}
