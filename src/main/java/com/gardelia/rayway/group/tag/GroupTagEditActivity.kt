/*
 * Lets a user rename one group tag and manage which group members carry it. The screen reads the
 * group, tag id and name from the intent, loads the tag's members from the server, and joins each
 * one with WKIM's local group member list to get a display name and avatar. Members are added
 * through a picker screen and removed by swiping a row left. Both actions update a comma-joined
 * uid list in SharedPreferences, which is read only when the server member load fails. Saving
 * sends a rename only when the trimmed name has changed.
 */
package com.gardelia.rayway.group.tag

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.group.binding.ActivityGroupTagEditBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.base.WKBaseActivity
import com.chat.base.base.WKBaseModel
import com.chat.base.net.HttpResponseListener
import com.chat.base.net.ServiceFactory
import com.chat.base.ui.components.AvatarView
import com.chat.base.utils.ToastUtils
import com.chat.base.utils.UiThreadRunner
import com.chat.uikit.redpacket.CommonResp
import com.chat.uikit.redpacket.GroupMemberBalanceResp
import com.chat.uikit.redpacket.RedPacketService
import com.chat.uikit.redpacket.getGroupBalances
import com.chat.uikit.user.UserDetailActivity
import com.gardelia.rayway.R
import com.lorvevan.wukongim.WKIM
import com.lorvevan.wukongim.entity.WKChannelMember
import com.lorvevan.wukongim.entity.WKChannelType

class GroupTagEditActivity : WKBaseActivity<ActivityGroupTagEditBinding>() {

    /**
     * Filled from the intent in initView. An absent or empty value for either groupNo or tagId
     * finishes the activity before any view setup.
     */
    lateinit var groupNo: String
    lateinit var tagId: String
    private var tagName = ""
    private val service = ServiceFactory.getInstance().createService(GroupTagService::class.java)
    private val rpService = ServiceFactory.getInstance().createService(RedPacketService::class.java)
    /**
     * Starts empty and is refilled by setNewInstance. Its data list is what the swipe handler, the
     * excludeUids extra and loadBalances all read.
     */
    val memberAdapter = TagMemberAdapter(mutableListOf())

    companion object {
        const val REQUEST_ADD_MEMBERS = 3001
    }

    /**
     * balance is a var because loadBalances writes it into the existing objects and then redraws
     * the whole list.
     */
    data class TagMember(
        val uid: String,
        val name: String,
        val avatar: String?,
        var balance: Double
    )

    override fun getViewBinding() = ActivityGroupTagEditBinding.inflate(layoutInflater)

    override fun initView() {
        super.initView()
        /**
         * Missing extras become "", so the single isEmpty check below covers both an absent extra
         * and an empty one.
         */
        groupNo = intent.getStringExtra("groupNo") ?: ""
        tagId = intent.getStringExtra("tagId") ?: ""
        tagName = intent.getStringExtra("tagName") ?: ""
        if (groupNo.isEmpty() || tagId.isEmpty()) {
            finish()
            return
        }
        setTitle(getString(R.string.group_tag_edit_title))
        wkVBinding.nameEdit.setText(tagName)
        wkVBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        wkVBinding.recyclerView.adapter = memberAdapter
        /**
         * Tapping a row opens the member's detail screen with the group id. Rows with a blank uid
         * do nothing.
         */
        memberAdapter.setOnItemClickListener { _, _, position ->
            val member = memberAdapter.getItem(position)
            if (member != null && member.uid.isNotEmpty()) {
                val intent = Intent(this, UserDetailActivity::class.java)
                intent.putExtra("uid", member.uid)
                intent.putExtra("groupID", groupNo)
                startActivity(intent)
            }
        }

        // Swiping a row to the left removes that member from the tag
        val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // The swiped row stays off-screen until the request ends. Success removes it from
                // the data, and failure redraws it through notifyItemChanged.
                val position = viewHolder.bindingAdapterPosition
                val member = memberAdapter.getItem(position)
                if (member != null) {
                    removeMember(member.uid, position)
                }
            }
        })
        itemTouchHelper.attachToRecyclerView(wkVBinding.recyclerView)
    }

    override fun getRightBtnText(rightBtn: Button?): String = getString(R.string.save)

    /**
     * An empty trimmed name shows a toast and keeps the screen open. An unchanged name closes the
     * screen without sending a request.
     */
    override fun rightButtonClick() {
        val newName = wkVBinding.nameEdit.text.toString().trim()
        if (newName.isEmpty()) {
            ToastUtils.getInstance().show(getString(R.string.group_tag_name_empty))
            return
        }
        if (newName != tagName) {
            updateTagName(newName)
        } else {
            finish()
        }
    }

    override fun initData() {
        super.initData()
        loadMembers()
    }

    override fun initListener() {
        super.initListener()
        wkVBinding.addButton.setOnClickListener {
            val intent = Intent(this, GroupTagMemberSelectActivity::class.java)
            intent.putExtra("groupNo", groupNo)
            // Current member uids are passed so the picker can leave them out.
            intent.putExtra("excludeUids", memberAdapter.data.map { it.uid }.toTypedArray())
            startActivityForResult(intent, REQUEST_ADD_MEMBERS)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_ADD_MEMBERS && resultCode == RESULT_OK && data != null) {
            // A missing array becomes an empty list, and then no assign request is sent.
            val selectedUids = data.getStringArrayExtra("selectedUids")?.toList() ?: emptyList()
            if (selectedUids.isNotEmpty()) {
                assignMembers(selectedUids)
            }
        }
    }

    /**
     * Replaced by every local member lookup, so it always holds the most recent fetch.
     */
    private var allGroupMembers = listOf<WKChannelMember>()

    @SuppressLint("NotifyDataSetChanged")
    private fun loadMembers() {
        object : WKBaseModel() {
            fun load() {
                request(service.getTagMembers(groupNo, tagId), object : HttpResponseListener<CommonResp<TagMemberListResp>> {
                    override fun onFail(code: Int, msg: String?) {
                        // On failure the list is rebuilt from the cached uids, which also triggers
                        // a separate balance load.
                        UiThreadRunner.post(this@GroupTagEditActivity) {
                            ToastUtils.getInstance().show(msg ?: getString(R.string.group_tag_load_fail))
                            buildMemberListFromCache(getCachedMemberUids(groupNo, tagId))
                        }
                    }

                    override fun onSuccess(result: CommonResp<TagMemberListResp>?) {
                        // A null result or null data gives an empty list, which shows the empty
                        // view.
                        val items = result?.data?.list ?: emptyList()
                        // Reads page 1 of at most 1000 local group members with an empty search
                        // key. A tag member outside that page still gets a row, using the uid as
                        // its name and a null avatar.
                        WKIM.getInstance().channelMembersManager.getWithPageOrSearch(
                            groupNo, WKChannelType.GROUP, "", 1, 1000
                        ) { members, _ ->
                            allGroupMembers = members ?: emptyList()
                            val memberList = items.map { item ->
                                val user = allGroupMembers.firstOrNull { it.memberUID == item.member_uid }
                                // The name is chosen in this order: a non-empty remark, then the
                                // member name, then the uid. For example, remark "" and name "Ann"
                                // gives "Ann", because ifEmpty turns "" into null.
                                TagMember(
                                    uid = item.member_uid,
                                    name = user?.memberRemark?.ifEmpty { null }
                                        ?: user?.memberName
                                        ?: item.member_uid,
                                    avatar = user?.memberAvatarCacheKey,
                                    balance = item.balance
                                )
                            }
                            // Adapter and view changes are posted to the UI thread, because the
                            // lookup callback is not assumed to run there.
                            UiThreadRunner.post(this@GroupTagEditActivity) {
                                memberAdapter.setNewInstance(memberList.toMutableList())
                                checkEmpty()
                            }
                        }
                    }
                })
            }
        }.load()
    }

    private fun buildMemberListFromCache(cachedUids: List<String>) {
        WKIM.getInstance().channelMembersManager.getWithPageOrSearch(
            groupNo, WKChannelType.GROUP, "", 1, 1000
        ) { members, _ ->
            allGroupMembers = members ?: emptyList()
            // mapNotNull drops cached uids that are missing from the local list. The server path
            // keeps such members and shows them under their uid.
            val memberList = cachedUids.mapNotNull { uid ->
                allGroupMembers.firstOrNull { it.memberUID == uid }?.let {
                    TagMember(
                        uid = uid,
                        name = it.memberRemark?.ifEmpty { null } ?: it.memberName ?: uid,
                        avatar = it.memberAvatarCacheKey,
                        balance = 0.0
                    )
                }
            }
            UiThreadRunner.post(this@GroupTagEditActivity) {
                memberAdapter.setNewInstance(memberList.toMutableList())
                checkEmpty()
                // Cached rows start with balance 0.0, and loadBalances fills the real values in
                // afterward.
                loadBalances()
            }
        }
    }

    private fun getCachedMemberUids(groupNo: String, tagId: String): List<String> {
        val prefs = getSharedPreferences("group_tag_cache", MODE_PRIVATE)
        // The cache key is the group and tag joined by a colon, for example group "g1" and tag
        // "t2" give "g1:t2".
        val key = "${groupNo}:${tagId}"
        val raw = prefs.getString(key, "") ?: ""
        // Returns an empty list instead of split's single-element [""] when nothing is stored.
        return if (raw.isEmpty()) emptyList() else raw.split(",")
    }

    private fun saveCachedMemberUids(groupNo: String, tagId: String, uids: List<String>) {
        val prefs = getSharedPreferences("group_tag_cache", MODE_PRIVATE)
        val key = "${groupNo}:${tagId}"
        // apply() writes in the background, and the next read in this process already sees the new
        // value.
        prefs.edit().putString(key, uids.joinToString(",")).apply()
    }

    private fun loadBalances() {
        object : WKBaseModel() {
            fun load() {
                request(rpService.getGroupBalances(groupNo), object : HttpResponseListener<CommonResp<List<GroupMemberBalanceResp>>> {
                    // Failures are ignored, so rows keep the balance they already had.
                    override fun onFail(code: Int, msg: String?) {}
                    override fun onSuccess(result: CommonResp<List<GroupMemberBalanceResp>>?) {
                        val data = result?.data ?: return
                        // If user_id repeats, associate keeps the last entry for that id.
                        val balanceMap = data.associate { it.user_id to it.balance }
                        // Members with no entry in the response get 0.0. Only a full notify can
                        // redraw them, because the objects are changed in place.
                        memberAdapter.data.forEach { member ->
                            member.balance = balanceMap[member.uid] ?: 0.0
                        }
                        UiThreadRunner.post(this@GroupTagEditActivity) {
                            memberAdapter.notifyDataSetChanged()
                        }
                    }
                })
            }
        }.load()
    }

    /**
     * Switches between the list and the empty view. It runs after each list replacement and each
     * removal.
     */
    private fun checkEmpty() {
        if (memberAdapter.itemCount == 0) {
            wkVBinding.recyclerView.visibility = View.GONE
            wkVBinding.emptyView.visibility = View.VISIBLE
        } else {
            wkVBinding.recyclerView.visibility = View.VISIBLE
            wkVBinding.emptyView.visibility = View.GONE
        }
    }

    private fun assignMembers(uids: List<String>) {
        object : WKBaseModel() {
            fun submit() {
                request(service.assignMembers(groupNo, AssignMembersReq(tagId, uids)), object : HttpResponseListener<CommonResp<Any>> {
                    override fun onFail(code: Int, msg: String?) {
                        UiThreadRunner.post(this@GroupTagEditActivity) {
                            ToastUtils.getInstance().show(msg ?: getString(R.string.group_tag_assign_fail))
                        }
                    }
                    override fun onSuccess(result: CommonResp<Any>?) {
                        UiThreadRunner.post(this@GroupTagEditActivity) {
                            ToastUtils.getInstance().show(getString(R.string.group_tag_assign_success))
                            // The new uids are merged into the cache, keeping first occurrences in
                            // order. For example, cached [a, b] plus [b, c] gives [a, b, c].
                            // loadMembers then reloads the full list from the server.
                            val cached = getCachedMemberUids(groupNo, tagId).toMutableList()
                            cached.addAll(uids)
                            saveCachedMemberUids(groupNo, tagId, cached.distinct())
                            loadMembers()
                        }
                    }
                })
            }
        }.submit()
    }

    private fun removeMember(uid: String, position: Int) {
        object : WKBaseModel() {
            fun submit() {
                request(service.removeMembers(groupNo, RemoveMembersReq(listOf(uid))), object : HttpResponseListener<CommonResp<Any>> {
                    override fun onFail(code: Int, msg: String?) {
                        UiThreadRunner.post(this@GroupTagEditActivity) {
                            ToastUtils.getInstance().show(msg ?: getString(R.string.group_tag_remove_fail))
                            // Redraws the swiped row back into place, since it was never removed
                            // from the data.
                            memberAdapter.notifyItemChanged(position)
                        }
                    }
                    override fun onSuccess(result: CommonResp<Any>?) {
                        UiThreadRunner.post(this@GroupTagEditActivity) {
                            ToastUtils.getInstance().show(getString(R.string.group_tag_remove_success))
                            // Removal looks up the member's current row by uid, so earlier
                            // removals or a replaced list do not shift it onto another member.
                            val index = memberAdapter.data.indexOfFirst { it.uid == uid }
                            if (index >= 0) {
                                memberAdapter.removeAt(index)
                            }
                            val cached = getCachedMemberUids(groupNo, tagId).toMutableList()
                            // remove() deletes only the first match. Duplicates do not arise here
                            // because assignMembers stores the list with distinct().
                            cached.remove(uid)
                            saveCachedMemberUids(groupNo, tagId, cached)
                            checkEmpty()
                        }
                    }
                })
            }
        }.submit()
    }

    private fun updateTagName(newName: String) {
        object : WKBaseModel() {
            fun submit() {
                // The new name is sent in a CreateTagReq body to the update endpoint.
                request(service.updateGroupTag(groupNo, tagId, CreateTagReq(newName)), object : HttpResponseListener<CommonResp<Any>> {
                    override fun onFail(code: Int, msg: String?) {
                        UiThreadRunner.post(this@GroupTagEditActivity) {
                            ToastUtils.getInstance().show(msg ?: getString(R.string.save_failed))
                        }
                    }
                    override fun onSuccess(result: CommonResp<Any>?) {
                        UiThreadRunner.post(this@GroupTagEditActivity) {
                            ToastUtils.getInstance().show(getString(R.string.modify_success))
                            // The screen closes only after a successful rename. A failure shows a
                            // toast and leaves the edit open so the user can retry.
                            finish()
                        }
                    }
                })
            }
        }.submit()
    }

    /**
     * Binds each TagMember row: avatar, display name and balance.
     */
    class TagMemberAdapter(data: MutableList<TagMember>) : BaseQuickAdapter<TagMember, BaseViewHolder>(R.layout.item_group_tag_member, data) {
        override fun convert(holder: BaseViewHolder, item: TagMember) {
            val avatarView = holder.getView<AvatarView>(R.id.avatarView)
            avatarView.setSize(45f)
            // Uses the uid together with the avatar cache key taken from the local member list.
            // The key is null when the member was not found.
            avatarView.setAvatar(item.uid, 1.toByte(), item.avatar)
            holder.setText(R.id.nameTv, item.name)
            // The balance is formatted with two decimals in the default locale, so 3.5 becomes
            // "3.50", followed by a fixed suffix.
            val balanceText = java.lang.String.format("%.2f", item.balance) + "积分"
            holder.setText(R.id.balanceTv, balanceText)
        }
    }
}
