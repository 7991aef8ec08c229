/*
 * Lets the user pick one group member and returns that member's id and display name to the caller
 * as an activity result. Members come from the IM SDK's channel member store and are merged with
 * online status from UserService. If the current user is the group owner, per-member balances are
 * then fetched and written into the same entities. The search box filters the in-memory list
 * without reloading. allMemberList is shared by all of these steps: loadData rebuilds it,
 * loadMemberBalances mutates its entries in place, and filterMembers reads it.
 */
package com.chat.uikit.redpacket

import adapters.MemberSelectAdapter
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SearchBinding
import com.chat.base.base.WKBaseActivity
import com.chat.base.base.WKBaseModel
import com.chat.base.config.ConfigHolder
import com.chat.base.net.HttpResponseListener
import com.chat.base.net.ServiceFactory
import com.chat.base.utils.ToastUtils
import com.chat.base.utils.TimeUtils
import com.chat.base.utils.UiThreadRunner
import com.chat.uikit.R
import com.chat.uikit.enity.AllGroupMemberEntity
import com.chat.uikit.user.service.UserService
import com.lorvevan.wukongim.WKIM
import com.lorvevan.wukongim.entity.WKChannelMember
import com.lorvevan.wukongim.entity.WKChannelType

class GroupMemberSelectActivity : WKBaseActivity<SearchBinding>() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var searchEt: AppCompatEditText
    private lateinit var adapter: MemberSelectAdapter
    /**
     * Taken from the "group_id" extra and empty when the extra is absent.
     */
    private lateinit var groupId: String
    /**
     * Unfiltered source list, used both for search and for merging balances.
     */
    val allMemberList = ArrayList<AllGroupMemberEntity>()
    /**
     * Controls both showBalanceMenu on each entity and whether balances are requested at all.
     */
    private var isGroupOwner = false
    private var page = 1

    private val service: RedPacketService =
        ServiceFactory.getInstance().createService(RedPacketService::class.java)

    override fun setTitle(titleTv: TextView) {
        titleTv.text = "选择成员"
    }

    override fun getViewBinding(): SearchBinding {
        return SearchBinding.inflate(layoutInflater)
    }

    override fun initView() {
        super.initView()
        groupId = intent.getStringExtra("group_id") ?: ""

        recyclerView = findViewById(R.id.recyclerView)
        searchEt = findViewById(R.id.searchEt)

        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = MemberSelectAdapter()
        recyclerView.adapter = adapter

        val currentUserId = ConfigHolder.getInstance().getUid()
        // A null member record leaves isGroupOwner false.
        val role = WKIM.getInstance().channelMembersManager
            .getMember(groupId, WKChannelType.GROUP, currentUserId)
        // role 1 marks the group owner
        isGroupOwner = role != null && role.role == 1

        adapter.setOnItemClickListener { _, _, position ->
            val entity = adapter.getItem(position) ?: return@setOnItemClickListener
            val member = entity.channelMember ?: return@setOnItemClickListener
            // Choosing yourself only shows a toast; no result is set and the screen stays open.
            if (member.memberUID == ConfigHolder.getInstance().getUid()) {
                ToastUtils.getInstance().showToast("不能选择自己")
                return@setOnItemClickListener
            }
            val resultIntent = Intent()
            resultIntent.putExtra("member_id", member.memberUID)
            // An empty remark counts as missing, so remark "" with name "Ann" returns "Ann"; with
            // both absent the uid is used.
            resultIntent.putExtra(
                "member_name",
                member.memberRemark?.takeIf { it.isNotEmpty() } ?: member.memberName ?: member.memberUID
            )
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }

        searchEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                filterMembers(s?.toString() ?: "")
            }
        })

        loadData()
    }

    private fun filterMembers(keyword: String) {
        // An empty keyword, including a cleared box, restores the full list.
        if (keyword.isEmpty()) {
            adapter.setList(allMemberList)
            return
        }
        val filtered = allMemberList.filter { entity ->
            val name = entity.channelMember?.memberRemark?.takeIf { it.isNotEmpty() }
                ?: entity.channelMember?.memberName
                ?: entity.channelMember?.memberUID
                ?: ""
            // A member matches on the display name or the uid, case-insensitively, so "an" matches
            // "Ann".
            name.contains(keyword, ignoreCase = true) ||
                    (entity.channelMember?.memberUID?.contains(keyword, ignoreCase = true) == true)
        }
        adapter.setList(filtered.toMutableList())
    }

    private fun loadData() {
        // Reads one page of 50 members with an empty search string, starting from page.
        WKIM.getInstance().channelMembersManager.getWithPageOrSearch(
            groupId, WKChannelType.GROUP, "", page, 50
        ) { list: MutableList<WKChannelMember>?, _: Boolean ->
            if (list.isNullOrEmpty()) {
                // With no members, the list and the adapter are cleared so stale entries do not
                // remain.
                allMemberList.clear()
                adapter.setList(ArrayList())
                return@getWithPageOrSearch
            }
            val uids = list.map { it.memberUID }
            // Online status for every uid is requested in a single call, and the entities are
            // built only in its callback.
            UserService.getInstance().getOnlineUsers(uids) { _, _, onlineUsers ->
                allMemberList.clear()
                list.forEach { member ->
                    val onlineUser = onlineUsers?.firstOrNull { it.uid == member.memberUID }
                    // A member with no online record is shown as offline (0) with a blank
                    // last-seen text.
                    val online = onlineUser?.online ?: 0
                    val lastOfflineTime = if (onlineUser != null) {
                        // last_offline is in seconds and is converted to milliseconds, so 90
                        // becomes 90000.
                        TimeUtils.getInstance().getOnlineTime(onlineUser.last_offline * 1000L) ?: ""
                    } else {
                        ""
                    }

                    allMemberList.add(
                        AllGroupMemberEntity(
                            channelMember = member,
                            online = online,
                            lastOfflineTime = lastOfflineTime,
                            balanceText = "",
                            balance = 0.0,
                            showBalanceMenu = isGroupOwner
                        )
                    )
                }
                adapter.setList(allMemberList)
                // This runs only after allMemberList has been rebuilt, so the balance merge below
                // finds every entity.
                if (isGroupOwner) {
                    loadMemberBalances()
                }
            }
        }
    }

    private fun loadMemberBalances() {
        object : WKBaseModel() {
            fun load() {
                request(service.groupMemberBalanceList(groupId), object : HttpResponseListener<CommonResp<List<GroupMemberBalanceResp>>> {
                    override fun onSuccess(result: CommonResp<List<GroupMemberBalanceResp>>?) {
                        val list = result?.data ?: return
                        // If a user_id appears twice, the later entry wins.
                        val balanceMap = list.associate { it.user_id to it.balance }
                        allMemberList.forEach { entity ->
                            val balance = balanceMap[entity.channelMember?.memberUID] ?: 0.0
                            entity.balance = balance
                        }
                        // The refreshed entities are pushed to the adapter on the UI thread.
                        UiThreadRunner.run(this@GroupMemberSelectActivity) {
                            adapter.setList(allMemberList)
                        }
                    }

                    // On failure, balances stay at the 0.0 they were created with.
                    override fun onFail(code: Int, msg: String?) {}
                })
            }
        }.load()
    }
}
