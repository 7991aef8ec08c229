/*
 * Lets the user tick several members of one group and hands their uids back to the calling screen.
 * initView reads groupNo and excludeUids from the intent and finishes at once when groupNo is
 * empty. initData loads the members once into allMembers, and each search keystroke rebuilds the
 * adapter list from that cached copy, with excluded uids left out. A tick is stored both on its
 * row item and in selectedUids, so a rebuilt list keeps earlier ticks. The right button returns
 * the ticked uids as the "selectedUids" string array with RESULT_OK and closes the screen.
 */
package com.gardelia.rayway.group.tag

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.LinearLayoutManager
import app.group.binding.GroupTagMemberSelectBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.base.WKBaseActivity
import com.chat.base.ui.components.AvatarView
import com.chat.base.utils.UiThreadRunner
import com.gardelia.rayway.R
import com.lorvevan.wukongim.WKIM
import com.lorvevan.wukongim.entity.WKChannelType

/**
 * 标签成员选择页
 * 多选：排除 excludeUids 中的成员
 */
class GroupTagMemberSelectActivity : WKBaseActivity<GroupTagMemberSelectBinding>() {

    private lateinit var groupNo: String
    private val adapter = MemberSelectAdapter(ArrayList())
    /**
     * Holds the full, unfiltered member list from the last load; both the search and the returned
     * result are derived from it.
     */
    private var allMembers = listOf<com.lorvevan.wukongim.entity.WKChannelMember>()
    private var excludeUids = setOf<String>()
    /**
     * Holds the uids that are currently ticked; row items are rebuilt on every search, so this set
     * decides which rows start ticked.
     */
    private val selectedUids = mutableSetOf<String>()

    override fun getViewBinding(): GroupTagMemberSelectBinding = GroupTagMemberSelectBinding.inflate(layoutInflater)

    override fun initView() {
        super.initView()
        groupNo = intent.getStringExtra("groupNo") ?: ""
        // A missing extra gives an empty set, so no member is hidden.
        excludeUids = intent.getStringArrayExtra("excludeUids")?.toSet() ?: emptySet()
        if (groupNo.isEmpty()) { finish(); return }

        setTitle(getString(R.string.group_tag_select_member))

        wkVBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        wkVBinding.recyclerView.adapter = adapter

        // Selection is also kept by uid, so replacing the list through a new search keeps
        // earlier ticks.
        adapter.setOnItemClickListener { _, _, pos ->
            val item = adapter.getItem(pos) ?: return@setOnItemClickListener
            // The flag is flipped on the item itself so that convert draws the new checkbox state,
            // and notifyItemChanged redraws only that row.
            item.isSelected = !item.isSelected
            if (item.isSelected) selectedUids.add(item.uid) else selectedUids.remove(item.uid)
            adapter.notifyItemChanged(pos)
        }
    }

    override fun initListener() {
        super.initListener()
        wkVBinding.searchEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                filterMembers(s?.toString() ?: "")
            }
        })
    }

    override fun getRightBtnText(rightBtn: Button?): String = getString(R.string.sure)

    override fun rightButtonClick() {
        // Ticked members are returned even when hidden by an active search filter.
        val selected = allMembers.map { it.memberUID }.filter { it in selectedUids }.toTypedArray()
        val result = Intent()
        result.putExtra("selectedUids", selected)
        setResult(RESULT_OK, result)
        finish()
    }

    override fun initData() {
        super.initData()
        loadMembers()
    }

    private fun loadMembers() {
        WKIM.getInstance().channelMembersManager.getWithPageOrSearch(
            groupNo, WKChannelType.GROUP, "", 1, 1000
        ) { list, _ ->
            allMembers = list ?: emptyList()
            val filtered = allMembers.filter { it.memberUID !in excludeUids }.map {
                MemberSelectItem(
                    uid = it.memberUID,
                    name = it.memberRemark?.takeIf { s -> s.isNotEmpty() } ?: it.memberName ?: it.memberUID,
                    avatar = it.memberAvatarCacheKey
                )
            }
            UiThreadRunner.post(this) {
                adapter.setNewInstance(filtered.toMutableList())
            }
        }
    }

    private fun filterMembers(keyword: String) {
        // The search always starts again from allMembers, so text typed before the load finishes
        // is matched against an empty list.
        val all = allMembers.filter { it.memberUID !in excludeUids }
        val filtered = if (keyword.isEmpty()) all
        else all.filter { m ->
            val name = m.memberRemark?.takeIf { s -> s.isNotEmpty() } ?: m.memberName ?: m.memberUID
            // Matches the display name or the uid, ignoring case: "li" matches "Li Wei", and also
            // any uid that contains "li".
            name.contains(keyword, ignoreCase = true) || m.memberUID.contains(keyword, ignoreCase = true)
        }
        adapter.setNewInstance(filtered.map {
            // isSelected comes from selectedUids, so ticks survive a change to the keyword.
            MemberSelectItem(uid = it.memberUID, name = it.memberRemark?.takeIf { s -> s.isNotEmpty() } ?: it.memberName ?: it.memberUID, avatar = it.memberAvatarCacheKey, isSelected = it.memberUID in selectedUids)
        }.toMutableList())
    }

    /**
     * Row model; isSelected is a var because the click listener changes it in place.
     */
    data class MemberSelectItem(
        val uid: String,
        val name: String,
        val avatar: String?,
        var isSelected: Boolean = false
    )

    class MemberSelectAdapter(data: MutableList<MemberSelectItem>) :
        BaseQuickAdapter<MemberSelectItem, BaseViewHolder>(R.layout.item_group_tag_member_select, data) {
        override fun convert(holder: BaseViewHolder, item: MemberSelectItem) {
            val avatar = holder.getView<AvatarView>(R.id.avatarView)
            avatar.setSize(45f)
            avatar.showAvatar(item.uid, 1, item.avatar)
            holder.setText(R.id.nameTv, item.name)
            holder.getView<AppCompatCheckBox>(R.id.checkBox).isChecked = item.isSelected
        }
    }
}
