/*
 * Shows a group's members with their point balances, lets the user search them by name or uid, and
 * opens a member's point record on tap. Loading runs in two steps: loadData reads the group's
 * members from the local store off the main thread, drops robots and stores them in
 * allGroupMembers. loadBalances then requests balances from the server with BalancesLoadCallback,
 * which builds, sorts and publishes allItems. The search box filters allItems into the adapter,
 * and checkEmpty swaps the list for the empty text whenever the adapter has no rows.
 */
package com.gardelia.rayway.group.points

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.base.WKBaseActivity
import com.chat.base.base.WKBaseModel
import com.chat.base.net.ServiceFactory
import com.chat.base.ui.Theme
import com.chat.base.ui.components.AvatarView
import com.chat.uikit.redpacket.RedPacketService
import com.gardelia.rayway.R
import com.lorvevan.wukongim.WKIM
import com.lorvevan.wukongim.db.WKDBHelper
import com.lorvevan.wukongim.entity.WKChannelMember
import app.group.binding.GroupMemberPointsBinding
import com.lorvevan.wukongim.entity.WKChannelType

class GroupMemberPointsActivity : WKBaseActivity<GroupMemberPointsBinding>() {

    /**
     * Created once per activity and used only by loadBalances.
     */
    private val service = ServiceFactory.getInstance().createService(RedPacketService::class.java)
    /**
     * Read from the "groupNo" extra in initView, before initData starts the load that uses it; a
     * missing extra becomes an empty string.
     */
    private lateinit var groupNo: String
    /**
     * Full sorted row list written by BalancesLoadCallback; filter always starts from it, so one
     * search never narrows an already narrowed list.
     */
    internal var allItems: List<MemberPointsItem> = emptyList()
    /**
     * Non-robot members from the local store; set before the balance request because the callback
     * builds one row per entry.
     */
    internal var allGroupMembers: List<WKChannelMember> = emptyList()

    /**
     * One display row; role codes 1 and 2 get a badge and sort first, and balance is 0.0 when the
     * server sent none for that uid.
     */
    data class MemberPointsItem(
        val uid: String,
        val name: String,
        val avatar: String?,
        val role: Int,
        val balance: Double
    )

    override fun getViewBinding(): GroupMemberPointsBinding =
        GroupMemberPointsBinding.inflate(layoutInflater)

    override fun initView() {
        super.initView()
        groupNo = intent.getStringExtra("groupNo") ?: ""
        setTitle(getString(R.string.group_member_points))

        wkVBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        wkVBinding.recyclerView.adapter = adapter

        // Rows with an empty uid are not opened; the record screen receives groupNo, uid and the
        // display name as extras.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            if (item != null && item.uid.isNotEmpty()) {
                val intent = Intent(this, GroupMemberPointRecordActivity::class.java).apply {
                    putExtra("groupNo", groupNo)
                    putExtra("uid", item.uid)
                    putExtra("name", item.name)
                }
                startActivity(intent)
            }
        }
    }

    /**
     * Initialized at construction, before initView attaches it, and then replaced whole through
     * setNewInstance by the callback and by filter.
     */
    internal val adapter = MemberPointsAdapter(ArrayList())

    class MemberPointsAdapter(data: MutableList<MemberPointsItem>) :
        BaseQuickAdapter<MemberPointsItem, BaseViewHolder>(
            R.layout.item_group_member_points, data
        ) {
        override fun convert(holder: BaseViewHolder, item: MemberPointsItem) {
            val avatarView = holder.getView<AvatarView>(R.id.avatarView)
            // Views are recycled, so every role branch below sets the badge visibility itself;
            // otherwise a reused row could keep another member's badge.
            avatarView.setSize(44f)
            avatarView.showAvatar(item.uid, 1.toByte(), item.avatar)
            holder.setText(R.id.nameTv, item.name)

            val roleTv = holder.getView<TextView>(R.id.roleTv)
            when (item.role) {
                1 -> {
                  roleTv.text = "群主"
                  roleTv.visibility = View.VISIBLE
                  roleTv.setTextColor(Theme.colorPrimary)
                  // Each badge gets a fresh rounded rectangle with a 1px stroke in the same colour
                  // as its text.
                  roleTv.background = GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        setColor(0x1ADF5D2A)
                        setStroke(1, Theme.colorPrimary)
                        cornerRadius = 4f
                    }
                }
                2 -> {
                    roleTv.text = "管理员"
                    roleTv.visibility = View.VISIBLE
                    roleTv.setTextColor(0xFF2196F3.toInt())
                    roleTv.background = GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        setColor(0x1A2196F3)
                        setStroke(1, 0xFF2196F3.toInt())
                        cornerRadius = 4f
                    }
                }
                else -> roleTv.visibility = View.GONE
            }

            val balanceTv = holder.getView<TextView>(R.id.balanceTv)
            // Always two decimal places, so 12.5 shows as 12.50 before the unit; format uses the
            // default locale, so the decimal separator can differ.
            balanceTv.text = "%.2f积分".format(item.balance)
            balanceTv.setTextColor(Theme.colorPrimary)
        }
    }

    override fun initData() {
        super.initData()
        loadData()
    }

    private fun loadData() {
        val activity = this
        // The member query runs off the main thread, and its result is applied on the main thread,
        // the same thread the list is later published on.
        WKDBHelper.executeOffMain {
            val groupMembers = WKIM.getInstance().channelMembersManager
                .getMembers(groupNo, WKChannelType.GROUP)
            WKDBHelper.postToMain {
                // The screen may close while the query runs; returning here avoids starting a
                // request for a finished activity.
                if (activity.isFinishing || activity.isDestroyed) return@postToMain
                // Robots are left out of the points list
                val members = (groupMembers ?: emptyList())
                    .filter { it.robot != 1 }
                activity.allGroupMembers = members
                // Balances are requested only once members are known, since the callback maps over
                // allGroupMembers.
                activity.loadBalances()
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun loadBalances() {
        // An anonymous WKBaseModel is created just to call request with the balances call and a
        // callback that holds this activity.
        object : WKBaseModel() {
            fun load() {
                request(
                    service.getGroupMemberBalances(groupNo),
                    BalancesLoadCallback(this@GroupMemberPointsActivity)
                )
            }
        }.load()
    }

    override fun initListener() {
        super.initListener()
        wkVBinding.searchEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Runs on every edit and refilters the whole list each time.
            override fun afterTextChanged(s: Editable?) {
                val keyword = s?.toString() ?: ""
                filter(keyword)
            }
        })
    }

    /**
     * Keeps rows whose name or uid contains the keyword, ignoring case, so "ab" keeps a member
     * named "Abby". An empty keyword restores every row, and before balances arrive allItems is
     * empty, so any search shows the empty view.
     */
    private fun filter(keyword: String) {
        if (keyword.isEmpty()) {
            adapter.setNewInstance(allItems.toMutableList())
        } else {
            val filtered = allItems.filter {
                it.name.contains(keyword, ignoreCase = true) ||
                        it.uid.contains(keyword, ignoreCase = true)
            }
            adapter.setNewInstance(filtered.toMutableList())
        }
        checkEmpty()
    }

    internal fun checkEmpty() {
        // Called after every adapter replacement and after a failed load, so the empty text
        // follows the current filter and load state.
        if (adapter.itemCount == 0) {
            wkVBinding.recyclerView.visibility = View.GONE
            wkVBinding.emptyTv.visibility = View.VISIBLE
        } else {
            wkVBinding.recyclerView.visibility = View.VISIBLE
            wkVBinding.emptyTv.visibility = View.GONE
        }
    }

}
