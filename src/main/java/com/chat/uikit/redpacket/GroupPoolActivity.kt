/*
 * Shows the groups in which the current user holds member role 1, each with its pool balance and
 * quota tier, and opens the detail screen for a tapped row. initView builds the list and calls
 * loadOwnerGroups. That result goes through filterOwnerGroups, which puts placeholder rows in the
 * adapter and starts one loadPoolInfo per row. Each pool response patches its row by list
 * position, so the adapter's order must stay as filterOwnerGroups set it. onResume repeats the
 * per-row loads for whatever rows the adapter already holds.
 */
package com.chat.uikit.redpacket

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.base.WKBaseActivity
import com.chat.base.base.WKBaseModel
import com.chat.base.config.ConfigHolder
import com.chat.base.net.HttpResponseListener
import com.chat.base.net.ServiceFactory
import com.chat.uikit.R
import com.chat.uikit.group.GroupEntity
import com.chat.uikit.group.service.GroupService
import com.lorvevan.wukongim.WKIM

import app.ui.binding.ConversationListBinding

/**
 * 群主查看自己所在群的积分池列表
 */
class GroupPoolActivity : WKBaseActivity<ConversationListBinding>() {

    private val service: RedPacketService = ServiceFactory.getInstance().createService(RedPacketService::class.java)
    private val groupService: GroupService = ServiceFactory.getInstance().createService(GroupService::class.java)
    private lateinit var recyclerView: RecyclerView
    /**
     * Set in initView. loadPoolInfo and onResume both read it, so neither may run before initView
     * has.
     */
    private lateinit var adapter: GroupAdapter

    /**
     * Inner so that rows can use the activity's strings and start the detail screen.
     */
    inner class GroupAdapter : BaseQuickAdapter<GroupPoolItem, BaseViewHolder>(R.layout.item_group_pool) {
        override fun convert(holder: BaseViewHolder, item: GroupPoolItem) {
            holder.setText(R.id.tv_group_name, item.groupName)
            // The balance gets two decimals plus the unit, e.g. 12.5 becomes "12.50 " followed by
            // the unit string.
            holder.setText(R.id.tv_balance, String.format("%.2f", item.poolBalance) + " " + getString(R.string.balance_unit))
            holder.setText(R.id.tv_quota_tier, "${getString(R.string.quota_tier_label)}: ${item.quotaTier}")
            holder.itemView.setOnClickListener {
                val intent = Intent(this@GroupPoolActivity, GroupPoolDetailActivity::class.java)
                // These four extras are the keys GroupPoolDetailActivity reads in its initView;
                // dailyUsed is not passed on.
                intent.putExtra("group_id", item.groupId)
                intent.putExtra("group_name", item.groupName)
                intent.putExtra("pool_balance", item.poolBalance)
                intent.putExtra("quota_tier", item.quotaTier)
                startActivity(intent)
            }
        }
    }

    fun filterOwnerGroups(list: List<GroupEntity>) {
        val uid = ConfigHolder.getInstance().getUid()
        val result = mutableListOf<GroupPoolItem>()
        for (g in list) {
            // Role comes from the local WKIM member store, so a group with no cached entry for
            // this uid gives null and is left out.
            val m = WKIM.getInstance().channelMembersManager.getMember(g.group_no,
                com.lorvevan.wukongim.entity.WKChannelType.GROUP, uid)
            if (m != null && m.role == 1) {
                val gid: String = g.group_no
                // A group with no name is shown under its group number.
                val gname = g.name ?: g.group_no!!
                // Numeric fields start at zero until loadPoolInfo fills them; a row whose request
                // fails keeps the zeros.
                result.add(GroupPoolItem(gid, gname, 0.0, 0, 0.0))
            }
        }
        if (result.isEmpty()) {
            showEmpty()
            return
        }
        // Undoes any earlier showEmpty before the list is shown.
        findViewById<View>(R.id.recyclerView).visibility = View.VISIBLE
        findViewById<View>(R.id.tv_empty).visibility = View.GONE
        // The adapter gets a copy of result in the same order, so index i in result is the adapter
        // position i that loadPoolInfo patches.
        adapter.setNewInstance(result.toMutableList())
        for ((i, item) in result.withIndex()) {
            loadPoolInfo(i, item.groupId)
        }
    }

    private fun loadOwnerGroups() {
        // An anonymous WKBaseModel is built per call only so that its request helper can be used
        // here.
        object : WKBaseModel() {
            fun load() {
                request(groupService.getMyGroups(), object : HttpResponseListener<List<GroupEntity>> {
                    override fun onSuccess(result: List<GroupEntity>?) {
                        // A null or empty reply and a failed request both end in the empty state.
                        if (result.isNullOrEmpty()) {
                            showEmpty()
                            return
                        }
                        filterOwnerGroups(result)
                    }

                    override fun onFail(code: Int, msg: String?) {
                        showEmpty()
                    }
                })
            }
        }.load()
    }

    private fun loadPoolInfo(position: Int, groupId: String) {
        object : WKBaseModel() {
            fun load() {
                request(service.getGroupPool(groupId), object : HttpResponseListener<CommonResp<GroupPoolResp>> {
                    override fun onSuccess(result: CommonResp<GroupPoolResp>?) {
                        // A missing body or data leaves the row as it was.
                        val data = result?.data ?: return
                        // If the adapter now holds fewer rows than when the request started, the
                        // update is dropped.
                        if (position < adapter.data.size) {
                            adapter.data[position].poolBalance = data.pool_balance
                            adapter.data[position].quotaTier = data.quota_tier
                            adapter.data[position].dailyUsed = data.daily_used
                            // Only the changed row is redrawn.
                            adapter.notifyItemChanged(position)
                        }
                    }

                    override fun onFail(code: Int, msg: String?) {}
                })
            }
        }.load()
    }

    private fun showEmpty() {
        findViewById<View>(R.id.recyclerView).visibility = View.GONE
        findViewById<View>(R.id.tv_empty).visibility = View.VISIBLE
    }

    override fun setTitle(titleTv: TextView) {
        titleTv.text = getString(R.string.group_fund_title)
    }

    override fun getViewBinding(): ConversationListBinding {
        return ConversationListBinding.inflate(layoutInflater)
    }

    override fun initView() {
        super.initView()
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = GroupAdapter()
        recyclerView.adapter = adapter

        loadOwnerGroups()
    }

    override fun onResume() {
        super.onResume()
        // Rows already shown are reloaded, since the detail screen may have changed a balance.
        for ((i, item) in adapter.data.withIndex()) {
            loadPoolInfo(i, item.groupId)
        }
    }
}
