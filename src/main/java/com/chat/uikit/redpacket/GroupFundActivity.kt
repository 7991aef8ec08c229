/*
 * Lists the groups in which the signed-in user's member record has role 1, with each group's pool
 * balance and quota tier, and opens a detail screen when a row is tapped. initView builds the list
 * and adapter, then calls loadOwnerGroups. That method fetches the user's groups and passes them
 * to filterOwnerGroups, which fills the adapter with zero placeholder values and starts one pool
 * request per row. Each pool reply updates its own row by index. An empty list, a failed fetch or
 * no matching groups switches the screen to the empty view.
 */
package com.chat.uikit.redpacket

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ConversationListBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.base.WKBaseActivity
import com.chat.base.base.WKBaseModel
import com.chat.base.config.ConfigHolder
import com.chat.base.net.HttpResponseListener
import com.chat.base.net.ServiceFactory
import com.chat.uikit.R
import com.chat.uikit.group.GroupEntity
import com.chat.uikit.group.service.GroupService
import com.lorvevan.wukongim.entity.WKChannelType

class GroupFundActivity : WKBaseActivity<ConversationListBinding>() {

    private val service = ServiceFactory.getInstance().createService(RedPacketService::class.java)
    private val groupService = ServiceFactory.getInstance().createService(GroupService::class.java)
    private lateinit var recyclerView: RecyclerView
    /**
     * Assigned in initView before loadOwnerGroups runs, so every network callback that touches it
     * runs after it exists.
     */
    lateinit var adapter: GroupAdapter

    private fun loadOwnerGroups() {
        // The anonymous WKBaseModel exists only to reach request, and load is called on it at
        // once.
        object : WKBaseModel() {
            fun load() {
                request(groupService.getMyGroups(), object : HttpResponseListener<List<GroupEntity>> {
                    override fun onSuccess(result: List<GroupEntity>?) {
                        if (result.isNullOrEmpty()) {
                            showEmpty()
                            return
                        }
                        filterOwnerGroups(result)
                    }
                    // A failed request is shown the same way as having no groups at all.
                    override fun onFail(code: Int, msg: String?) { showEmpty() }
                })
            }
        }.load()
    }

    /**
     * A group is kept only if the local member store has a record for the current uid with role 1.
     * A group with no cached record is dropped. A missing name falls back to group_no.
     */
    fun filterOwnerGroups(list: List<GroupEntity>) {
        val uid = ConfigHolder.getInstance().getUid()
        val ownedGroups = ArrayList<GroupPoolItem>()
        for (group in list) {
            val member = com.lorvevan.wukongim.WKIM.getInstance().getChannelMembersManager().getMember(group.group_no, WKChannelType.GROUP, uid)
            if (member != null && member.role == 1) {
                // These values start at zero and are filled in later by loadPoolInfo, so a row
                // shows 0.00 until its reply arrives.
                ownedGroups.add(GroupPoolItem(
                    groupId = group.group_no,
                    groupName = group.name ?: group.group_no,
                    poolBalance = 0.0,
                    quotaTier = 0,
                    dailyUsed = 0.0
                ))
            }
        }
        if (ownedGroups.isEmpty()) {
            showEmpty()
        } else {
            findViewById<android.view.View>(R.id.recyclerView).visibility = android.view.View.VISIBLE
            findViewById<android.view.View>(R.id.tv_empty).visibility = android.view.View.GONE
            // The list must be set before the pool requests start, because each request writes
            // back to adapter.data by the same index it was given here.
            adapter.setNewInstance(ownedGroups.toMutableList())
            ownedGroups.forEachIndexed { index, item ->
                loadPoolInfo(index, item.groupId)
            }
        }
    }

    /**
     * Replies may arrive in any order, and each one writes only to its own position. The bounds
     * check skips a reply whose row no longer exists. For example, with 3 rows, a reply for
     * position 3 is ignored. On failure the row keeps its zero values. dailyUsed is stored but not
     * shown by the adapter.
     */
    private fun loadPoolInfo(position: Int, groupId: String) {
        object : WKBaseModel() {
            fun load() {
                request(service.getGroupPool(groupId), object : HttpResponseListener<CommonResp<GroupPoolResp>> {
                    override fun onSuccess(result: CommonResp<GroupPoolResp>?) {
                        result?.data?.let { pool ->
                            if (position < adapter.data.size) {
                                adapter.data[position].poolBalance = pool.pool_balance
                                adapter.data[position].quotaTier = pool.quota_tier
                                adapter.data[position].dailyUsed = pool.daily_used
                                adapter.notifyItemChanged(position)
                            }
                        }
                    }
                    override fun onFail(code: Int, msg: String?) {}
                })
            }
        }.load()
    }

    fun showEmpty() {
        findViewById<android.view.View>(R.id.recyclerView).visibility = android.view.View.GONE
        findViewById<android.view.View>(R.id.tv_empty).visibility = android.view.View.VISIBLE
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

    inner class GroupAdapter : com.chad.library.adapter.base.BaseQuickAdapter<GroupPoolItem, BaseViewHolder>(R.layout.item_group_pool) {
        override fun convert(holder: BaseViewHolder, item: GroupPoolItem) {
            holder.setText(R.id.tv_group_name, item.groupName)
            // The balance uses two decimals, so 12.5 becomes "12.50". String.format uses the
            // default locale, so the decimal separator can vary by locale.
            holder.setText(R.id.tv_balance, "${String.format("%.2f", item.poolBalance)} ${getString(R.string.balance_unit)}")
            holder.setText(R.id.tv_quota_tier, "${getString(R.string.quota_tier_label)}: ${item.quotaTier}")
            // The click sends the row's current values. A tap before the pool reply arrives passes
            // a poolBalance of 0.0 and a quotaTier of 0.
            holder.itemView.setOnClickListener {
                val intent = android.content.Intent(this@GroupFundActivity, GroupFundDetailActivity::class.java)
                intent.putExtra("group_id", item.groupId)
                intent.putExtra("group_name", item.groupName)
                intent.putExtra("pool_balance", item.poolBalance)
                intent.putExtra("quota_tier", item.quotaTier)
                startActivity(intent)
            }
        }
    }
}
