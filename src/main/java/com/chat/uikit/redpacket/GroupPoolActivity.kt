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
import com.chat.uikit.d_2.j_2
import com.chat.uikit.d_2.m_2
import com.chat.uikit.d_2.r_2
import com.chat.uikit.group.GroupEntity
import com.chat.uikit.group.service.l_2
import com.lorvevan.wukongim.WKIM

import p2.x_2

/**
 * 群主查看自己所在群的积分池列表
 */
class GroupPoolActivity : WKBaseActivity<x_2>() {

    private val service: RedPacketService = ServiceFactory.getInstance().createService(RedPacketService::class.java)
    private val groupService: l_2 = ServiceFactory.getInstance().createService(l_2::class.java)
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: GroupAdapter

    /**
     * Each row shows balance to two decimals and the quota tier, and opens the detail screen with
     * those values as extras, so the detail screen starts from whatever this row last loaded.
     */
    inner class GroupAdapter : BaseQuickAdapter<GroupPoolItem, BaseViewHolder>(m_2.o1) {
        override fun convert(holder: BaseViewHolder, item: GroupPoolItem) {
            holder.setText(j_2.l4, item.groupName)
            holder.setText(j_2.Q, String.format("%.2f", item.poolBalance) + " " + getString(r_2.a4))
            holder.setText(j_2.v5, "${getString(r_2.j4)}: ${item.quotaTier}")
            holder.itemView.setOnClickListener {
                val intent = Intent(this@GroupPoolActivity, GroupPoolDetailActivity::class.java)
                intent.putExtra("group_id", item.groupId)
                intent.putExtra("group_name", item.groupName)
                intent.putExtra("pool_balance", item.poolBalance)
                intent.putExtra("quota_tier", item.quotaTier)
                startActivity(intent)
            }
        }
    }

    /**
     * Keeps only groups where the locally cached membership of the current uid has role 1. Groups
     * with no cached member entry are dropped rather than fetched.
     */
    fun filterOwnerGroups(list: List<GroupEntity>) {
        val uid = ConfigHolder.getInstance().getUid()
        val result = mutableListOf<GroupPoolItem>()
        for (g in list) {
            val m = WKIM.getInstance().channelMembersManager.getMember(g.group_no,
                com.lorvevan.wukongim.entity.WKChannelType.GROUP, uid)
            if (m != null && m.role == 1) {
                val gid: String = g.group_no
                val gname = g.name ?: g.group_no!!
                // Balance, tier and daily use start at zero and are overwritten by loadPoolInfo
                // once each group's pool request returns.
                result.add(GroupPoolItem(gid, gname, 0.0, 0, 0.0))
            }
        }
        // No qualifying groups shows the empty view instead of an empty list.
        if (result.isEmpty()) {
            showEmpty()
            return
        }
        findViewById<View>(j_2.J5).visibility = View.VISIBLE
        findViewById<View>(j_2.p1).visibility = View.GONE
        adapter.setNewInstance(result.toMutableList())
        // The position passed here is the index in result, which matches the adapter index only
        // while the list is not replaced or reordered before the replies arrive.
        for ((i, item) in result.withIndex()) {
            loadPoolInfo(i, item.groupId)
        }
    }

    private fun loadOwnerGroups() {
        object : WKBaseModel() {
            fun load() {
                request(groupService.f(), object : HttpResponseListener<List<GroupEntity>> {
                    override fun onSuccess(result: List<GroupEntity>?) {
                        // A null or empty group list is treated the same as a failed request.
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

    /**
     * Replies can arrive in any order; each one touches only its own row by position.
     */
    private fun loadPoolInfo(position: Int, groupId: String) {
        object : WKBaseModel() {
            fun load() {
                request(service.getGroupPool(groupId), object : HttpResponseListener<CommonResp<GroupPoolResp>> {
                    override fun onSuccess(result: CommonResp<GroupPoolResp>?) {
                        // A reply without data leaves the row at its zero values, and a failed
                        // request is ignored silently.
                        val data = result?.data ?: return
                        // Guards against a reply arriving after the adapter list has shrunk, which
                        // would otherwise index out of range.
                        if (position < adapter.data.size) {
                            adapter.data[position].poolBalance = data.pool_balance
                            adapter.data[position].quotaTier = data.quota_tier
                            adapter.data[position].dailyUsed = data.daily_used
                            adapter.notifyItemChanged(position)
                        }
                    }

                    override fun onFail(code: Int, msg: String?) {}
                })
            }
        }.load()
    }

    /**
     * Toggles the same two views that filterOwnerGroups sets the other way round.
     */
    private fun showEmpty() {
        findViewById<View>(j_2.J5).visibility = View.GONE
        findViewById<View>(j_2.p1).visibility = View.VISIBLE
    }

    override fun setTitle(titleTv: TextView) {
        titleTv.text = getString(r_2.n2)
    }

    override fun getViewBinding(): x_2 {
        return x_2.c(layoutInflater)
    }

    override fun initView() {
        super.initView()
        recyclerView = findViewById(j_2.J5)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = GroupAdapter()
        recyclerView.adapter = adapter

        loadOwnerGroups()
    }
}
