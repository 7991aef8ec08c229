/*
 * Screen that lists the members of one group who are barred from claiming group red packets, and
 * lets the user add or remove them. initView reads the group number and closes the page if it is
 * missing; initData then fetches the list. The title bar's right button opens a contact picker,
 * and the picked uid is sent to the add request. Each row's remove button sends the remove
 * request. After either succeeds, loadData refetches the whole list, and checkEmpty switches
 * between the list and the empty text.
 */
package com.gardelia.rayway.group.redpacket

import android.content.Intent
import android.text.TextUtils
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.base.WKBaseActivity
import com.chat.base.base.WKBaseModel
import com.chat.base.net.HttpResponseListener
import com.chat.base.net.ServiceFactory
import com.chat.base.ui.components.AvatarView
import com.chat.base.utils.ToastUtils
import com.chat.base.utils.UiThreadRunner
import com.chat.uikit.contacts.ChooseContactsActivity
import com.chat.uikit.redpacket.AddBlockedMembersReq
import com.chat.uikit.redpacket.CommonResp
import com.chat.uikit.redpacket.GroupRedPacketBlockResp
import com.chat.uikit.redpacket.RedPacketService
import com.gardelia.rayway.R
import app.group.binding.GroupRedpacketBlockBinding

/**
 * 群红包屏蔽成员页面（不让谁领功能）
 * 被屏蔽的成员在群内不能领取群红包
 */
class GroupRedPacketBlockActivity : WKBaseActivity<GroupRedpacketBlockBinding>() {

    /**
     * Assigned in initView from the "group_no" extra; being lateinit, every request below needs
     * initView to have run first.
     */
    private lateinit var groupNo: String
    /**
     * Starts empty; loadData replaces its whole list after each successful fetch.
     */
    private val blockedAdapter = BlockedMembersAdapter(mutableListOf())
    private val redPacketService = ServiceFactory.getInstance().createService(RedPacketService::class.java)

    override fun getViewBinding(): GroupRedpacketBlockBinding {
        return GroupRedpacketBlockBinding.inflate(layoutInflater)
    }

    /**
     * Label for the title bar's right button, whose tap is handled by rightButtonClick.
     */
    override fun getRightBtnText(rightBtn: Button): String {
        return "添加"
    }

    override fun initData() {
        super.initData()
        loadData()
    }

    override fun initListener() {
        super.initListener()
        // Child clicks come only from removeBtn, registered in the adapter's init, so position is
        // the row whose member should be removed.
        blockedAdapter.setOnItemChildClickListener { _, _, position ->
            val item = blockedAdapter.getItem(position)
            removeBlockedMember(item.user_id)
        }
    }

    override fun initView() {
        super.initView()
        // A missing extra becomes an empty string, so the check below closes the page instead of
        // sending requests for no group.
        groupNo = intent.getStringExtra("group_no") ?: ""
        if (TextUtils.isEmpty(groupNo)) {
            finish()
            return
        }
        setTitle("不让谁领")
        wkVBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        wkVBinding.recyclerView.adapter = blockedAdapter
    }

    override fun rightButtonClick() {
        // 打开成员选择器
        val intent = Intent(this, ChooseContactsActivity::class.java)
        intent.putExtra("singleChoose", true)
        intent.putExtra("chooseBack", true)
        intent.putExtra("type", 2)
        intent.putExtra("groupId", groupNo)
        // 2001 is the code onActivityResult checks before taking the picked member.
        startActivityForResult(intent, 2001)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result is used only when it answers this request, was confirmed, and carries data.
        if (requestCode == 2001 && resultCode == RESULT_OK && data != null) {
            // The picker returns one id under "uid"; if the id is empty, no request is sent.
            val uid = data.getStringExtra("uid") ?: ""
            if (uid.isNotEmpty()) {
                // Wrapped in a one-element list because the add request takes a list of ids.
                addBlockedMembers(listOf(uid))
            }
        }
    }

    private fun loadData() {
        // A throwaway WKBaseModel subclass supplies the request helper for this single call.
        object : WKBaseModel() {
            fun load() {
                request(redPacketService.getBlockedMembers(groupNo), object : HttpResponseListener<CommonResp<List<GroupRedPacketBlockResp>>> {
                    override fun onSuccess(result: CommonResp<List<GroupRedPacketBlockResp>>?) {
                        // UI work is posted to the main thread, since the code does not assume the
                        // callback runs there.
                        UiThreadRunner.runOnUi(this@GroupRedPacketBlockActivity) {
                            // A null response or null data becomes an empty list, so checkEmpty
                            // shows the empty text instead of leaving old rows.
                            blockedAdapter.setNewInstance(result?.data?.toMutableList() ?: mutableListOf())
                            checkEmpty()
                        }
                    }
                    override fun onFail(code: Int, msg: String?) {
                        UiThreadRunner.runOnUi(this@GroupRedPacketBlockActivity) {
                            // The server's message is shown when present; otherwise the fixed
                            // fallback text is shown.
                            ToastUtils.getInstance().showToast(if (msg.isNullOrEmpty()) "加载失败" else msg)
                        }
                    }
                })
            }
        }.load()
    }

    private fun addBlockedMembers(uids: List<String>) {
        object : WKBaseModel() {
            fun add() {
                request(redPacketService.addBlockedMembers(groupNo, AddBlockedMembersReq(uids)), object : HttpResponseListener<CommonResp<Any>> {
                    override fun onSuccess(result: CommonResp<Any>?) {
                        UiThreadRunner.runOnUi(this@GroupRedPacketBlockActivity) {
                            ToastUtils.getInstance().showToast("已禁止该成员领取红包")
                            // The list is not edited locally; refetching shows the server's
                            // current state, including the member just added.
                            loadData()
                        }
                    }
                    override fun onFail(code: Int, msg: String?) {
                        UiThreadRunner.runOnUi(this@GroupRedPacketBlockActivity) {
                            ToastUtils.getInstance().showToast(if (msg.isNullOrEmpty()) "添加失败" else msg)
                        }
                    }
                })
            }
        }.add()
    }

    private fun removeBlockedMember(uid: String) {
        object : WKBaseModel() {
            fun remove() {
                request(redPacketService.removeBlockedMember(groupNo, uid), object : HttpResponseListener<CommonResp<Any>> {
                    override fun onSuccess(result: CommonResp<Any>?) {
                        UiThreadRunner.runOnUi(this@GroupRedPacketBlockActivity) {
                            ToastUtils.getInstance().showToast("已解除禁止")
                            // As with adding, a full reload drops the removed row rather than
                            // deleting it from the adapter.
                            loadData()
                        }
                    }
                    override fun onFail(code: Int, msg: String?) {
                        UiThreadRunner.runOnUi(this@GroupRedPacketBlockActivity) {
                            ToastUtils.getInstance().showToast(if (msg.isNullOrEmpty()) "移除失败" else msg)
                        }
                    }
                })
            }
        }.remove()
    }

    private fun checkEmpty() {
        // With 0 items the empty text shows and the list hides; with 1 or more it is the reverse.
        if (blockedAdapter.itemCount == 0) {
            wkVBinding.emptyTv.visibility = android.view.View.VISIBLE
            wkVBinding.recyclerView.visibility = android.view.View.GONE
        } else {
            wkVBinding.emptyTv.visibility = android.view.View.GONE
            wkVBinding.recyclerView.visibility = android.view.View.VISIBLE
        }
    }

    class BlockedMembersAdapter(data: MutableList<GroupRedPacketBlockResp>) :
        BaseQuickAdapter<GroupRedPacketBlockResp, BaseViewHolder>(R.layout.item_blocked_member_layout, data) {

        init {
            // Registers the row's remove button so its clicks reach the activity's child-click
            // listener.
            addChildClickViewIds(R.id.removeBtn)
        }

        override fun convert(holder: BaseViewHolder, item: GroupRedPacketBlockResp) {
            val avatarView = holder.getView<AvatarView>(R.id.avatarView)
            avatarView.setSize(45f)
            avatarView.showAvatar(item.user_id, 1.toByte(), null)
            // If user_name is empty, the row shows user_id instead.
            holder.getView<TextView>(R.id.nameTv).text = item.user_name.ifEmpty { item.user_id }
        }
    }

    companion object {
    }
}
