/*
 * Shows a group's members whose status equals 2 and lets the user take each one off the group
 * blacklist. Members are read from the IM SDK's channel members manager, filtered locally, and
 * handed to a quick adapter on the UI thread. A remove tap sends a "remove" blacklist request
 * through GroupModel for that single member's uid. On success the row is deleted by uid, and the
 * empty text or the list is shown to match the remaining rows.
 */
package com.gardelia.rayway.group

import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.base.WKBaseActivity
import com.chat.base.ui.components.AvatarView
import com.chat.base.utils.ToastUtils
import com.chat.base.utils.UiThreadRunner
import com.chat.uikit.group.service.GroupModel
import com.gardelia.rayway.R
import com.lorvevan.wukongim.WKIM
import com.lorvevan.wukongim.entity.WKChannelMember
import app.group.binding.GroupBlacklistBinding
import com.lorvevan.wukongim.entity.WKChannelType

class GroupBlacklistActivity : WKBaseActivity<GroupBlacklistBinding>() {

    private lateinit var groupNo: String
    /**
     * Created with an empty list at construction, so initView and initListener can attach it
     * before any data arrives.
     */
    private val adapter = BlacklistAdapter(ArrayList())

    override fun getViewBinding(): GroupBlacklistBinding {
        return GroupBlacklistBinding.inflate(layoutInflater)
    }

    override fun initView() {
        super.initView()
        // Without a group number the screen closes at once and the recycler view is not set up.
        groupNo = intent.getStringExtra("groupNo") ?: ""
        if (TextUtils.isEmpty(groupNo)) {
            finish()
            return
        }
        setTitle(getString(R.string.group_blacklist))
        wkVBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        wkVBinding.recyclerView.adapter = adapter
    }

    override fun initData() {
        super.initData()
        loadData()
    }

    private fun loadData() {
        val manager = WKIM.getInstance().channelMembersManager
        // Filtering happens here rather than in the query. For example, members with statuses 1, 2
        // and 2 produce two rows, and a null list produces an empty screen.
        manager.getWithPageOrSearch(groupNo, WKChannelType.GROUP,"", 1, 1000) { list, _ ->
            val filtered = ArrayList<WKChannelMember>()
            if (list != null) {
                for (m in list) {
                    if (m.status == 2) {
                        filtered.add(m)
                    }
                }
            }
            // The SDK callback's thread is not assumed, so adapter changes are posted to the UI
            // thread.
            UiThreadRunner.runOnUi(this) {
                // Replaces the adapter's whole data set; it does not merge with rows already
                // shown.
                adapter.setNewInstance(filtered)
                checkEmpty()
            }
        }
    }

    private fun checkEmpty() {
        // Uses itemCount after each change, so the empty text and the list are never visible
        // together.
        if (adapter.itemCount == 0) {
            wkVBinding.emptyTv.visibility = android.view.View.VISIBLE
            wkVBinding.recyclerView.visibility = android.view.View.GONE
        } else {
            wkVBinding.emptyTv.visibility = android.view.View.GONE
            wkVBinding.recyclerView.visibility = android.view.View.VISIBLE
        }
    }

    override fun initListener() {
        super.initListener()
        // Only removeBtn is registered as a child click view in the adapter's init block, so this
        // listener fires just for that button.
        adapter.setOnItemChildClickListener { _, _, position ->
            onRemoveClick(position)
        }
    }

    private fun onRemoveClick(position: Int) {
        // The member is captured at tap time, and later steps refer to it by memberUID rather than
        // by position.
        val member = adapter.getItem(position)
        val uids = listOf(member.memberUID)
        GroupModel.getInstance().groupBlacklist(groupNo, "remove", uids) { code, msg ->
            if (code.toShort() == 200.toShort()) {
                ToastUtils.getInstance().showSuccess(getString(R.string.remove_blacklist_success))
                UiThreadRunner.runOnUi(this) {
                    // The row is looked up again by member, since earlier removals or a reload
                    // may have shifted positions since the click.
                    val index = adapter.data.indexOfFirst { it.memberUID == member.memberUID }
                    if (index >= 0) {
                        adapter.removeAt(index)
                    }
                    checkEmpty()
                }
            } else {
                ToastUtils.getInstance().show(msg)
            }
        }
    }

    class BlacklistAdapter(data: MutableList<WKChannelMember>) :
        BaseQuickAdapter<WKChannelMember, BaseViewHolder>(R.layout.item_group_blacklist, data) {

        init {
            addChildClickViewIds(R.id.removeBtn)
        }

        override fun convert(holder: BaseViewHolder, item: WKChannelMember) {
            val avatarView = holder.getView<AvatarView>(R.id.avatarView)
            avatarView.setSize(45f)
            avatarView.showAvatarWithCacheKey(item.memberUID, 1, item.memberAvatarCacheKey)
            // A non-empty remark takes precedence over the member name; an empty or null remark
            // falls back to memberName.
            holder.getView<TextView>(R.id.nameTv).text =
                if (TextUtils.isEmpty(item.memberRemark)) item.memberName
                else item.memberRemark
        }
    }
}
