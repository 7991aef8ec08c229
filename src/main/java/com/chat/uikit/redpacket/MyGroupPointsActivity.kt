/*
 * Lists group points balances returned by the red packet service and opens GroupRecordListActivity
 * for a tapped group. initData starts loadData. Its request callback maps each GroupBalanceResp to
 * a GroupBalanceItem and sorts the items, then on the UI thread replaces the adapter's data and
 * calls checkEmpty. The adapter is created empty with the activity and is shared by initView,
 * which attaches it to the list and adds the click handler, and by the request callbacks.
 */
package com.chat.uikit.redpacket

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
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
import com.chat.uikit.ResourceIds

import app.ui.binding.MessageListBinding
import com.lorvevan.wukongim.entity.WKChannelType

/**
 * 我的群积分
 */
class MyGroupPointsActivity : WKBaseActivity<MessageListBinding>() {

    /**
     * Created once per activity instance; loadData calls getGroupBalances on it.
     */
    private val service = ServiceFactory.getInstance().createService(RedPacketService::class.java)

    private val adapter = GroupBalanceAdapter(mutableListOf())

    data class GroupBalanceItem(
        val groupId: String,
        val groupName: String,
        val avatar: String,
        val balance: Double
    )

    override fun setTitle(titleTv: TextView) {
        titleTv.text = getString(ResourceIds.StringIds.myGroupPoints)
    }

    override fun getViewBinding(): MessageListBinding {
        return MessageListBinding.inflate(layoutInflater)
    }

    override fun initData() {
        super.initData()
        loadData()
    }

    override fun initView() {
        super.initView()
        wkVBinding.listView.layoutManager = LinearLayoutManager(this)
        wkVBinding.listView.adapter = adapter

        // position indexes the adapter's current data, which loadData replaces as a whole.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // Rows without a group id do not navigate. Otherwise the id and display name are
            // passed to the record list as the "groupNo" and "groupName" extras.
            if (item != null && item.groupId.isNotEmpty()) {
                val intent = Intent(this, GroupRecordListActivity::class.java)
                intent.putExtra("groupNo", item.groupId)
                intent.putExtra("groupName", item.groupName)
                startActivity(intent)
            }
        }
    }

    /**
     * Holds the last mapped and sorted list from a successful response. It is assigned in the
     * request callback before the UI-thread post.
     */
    private var allItems = emptyList<GroupBalanceItem>()

    /**
     * Runs after every load, whether it succeeds or fails. On failure the adapter keeps its
     * earlier rows, so a previously loaded list stays visible.
     */
    private fun checkEmpty() {
        if (adapter.itemCount == 0) {
            wkVBinding.listView.visibility = View.GONE
            wkVBinding.titleView.visibility = View.VISIBLE
        } else {
            wkVBinding.listView.visibility = View.VISIBLE
            wkVBinding.titleView.visibility = View.GONE
        }
    }

    private fun loadData() {
        object : WKBaseModel() {
            fun load() {
                request(service.getGroupBalances(), object : HttpResponseListener<CommonResp<List<GroupBalanceResp>>> {
                    override fun onSuccess(result: CommonResp<List<GroupBalanceResp>>?) {
                        // A null response or null data becomes an empty list. An empty group name
                        // falls back to the id. Rows sort by balance from high to low, e.g. 5.0,
                        // 12.5, 0.0 become 12.5, 5.0, 0.0.
                        val list = (result?.data ?: emptyList()).map { item ->
                            GroupBalanceItem(
                                groupId = item.group_id,
                                groupName = item.group_name.ifEmpty { item.group_id },
                                avatar = item.avatar,
                                balance = item.balance
                            )
                        }.sortedByDescending { it.balance }
                        allItems = list
                        UiThreadRunner.runOnUiThread(this@MyGroupPointsActivity) {
                            adapter.setNewInstance(list.toMutableList())
                            checkEmpty()
                        }
                    }

                    override fun onFail(code: Int, msg: String?) {
                        UiThreadRunner.runOnUiThread(this@MyGroupPointsActivity) {
                            ToastUtils.getInstance().showToast(msg ?: getString(ResourceIds.StringIds.requestFailed))
                            checkEmpty()
                        }
                    }
                })
            }
        }.load()
    }

    class GroupBalanceAdapter(data: MutableList<GroupBalanceItem>) :
        BaseQuickAdapter<GroupBalanceItem, BaseViewHolder>(ResourceIds.LayoutIds.groupBalanceItem, data) {

        @SuppressLint("SetTextI18n")
        override fun convert(holder: BaseViewHolder, item: GroupBalanceItem) {
            val avatarView: AvatarView = holder.getView(ResourceIds.ViewIds.avatarView)
            // The avatar size is fixed at 44 for every row before the group's image is shown.
            avatarView.setSize(44f)
            avatarView.showAvatar(item.groupId, WKChannelType.GROUP, item.avatar)

            holder.setText(ResourceIds.ViewIds.groupNameText, item.groupName)
            // The balance is rounded to two decimals and followed by the points suffix, e.g. 3.456
            // shows as 3.46积分.
            holder.setText(ResourceIds.ViewIds.balanceText, String.format("%.2f积分", item.balance))
        }
    }
}
