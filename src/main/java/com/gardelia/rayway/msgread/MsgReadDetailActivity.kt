/*
 * Shows who has and hasn't read one message, with two tabs that each fetch a fresh list from
 * ReadReceiptModel. initView reads the message and channel extras and wires the adapter, initData
 * starts the first fetch, and each tab click updates readTab, recolours the tabs and fetches
 * again. Each reply is checked against the current readTab before it replaces the adapter's data,
 * so only the active tab's result is shown; checkEmpty then switches between the list and the
 * empty text.
 */
package com.gardelia.rayway.msgread

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.base.WKBaseActivity
import com.chat.base.ui.components.AvatarView
import com.chat.base.utils.ToastUtils
import com.chat.base.utils.UiThreadRunner
import com.gardelia.rayway.R
import app.group.binding.MsgReadDetailBinding

/**
 * 消息已读未读详情（两个 Tab）
 */
class MsgReadDetailActivity : WKBaseActivity<MsgReadDetailBinding>() {

    private lateinit var messageId: String
    private var channelId: String = ""
    private var channelType: Byte = 0

    /**
     * Selected tab, only ever 1 or 0; it drives both the tab colours and the code sent with each
     * request.
     */
    private var readTab = 1  // 1=已读 0=未读
    private val adapter = ReadUserAdapter(ArrayList())

    override fun getViewBinding(): MsgReadDetailBinding = MsgReadDetailBinding.inflate(layoutInflater)

    override fun initView() {
        super.initView()
        messageId = intent.getStringExtra("messageId") ?: ""
        channelId = intent.getStringExtra("channelId") ?: ""
        channelType = intent.getByteExtra("channelType", 0)
        // With no messageId the screen closes here, before the title or the list are set up.
        if (TextUtils.isEmpty(messageId)) { finish(); return }

        setTitle(getString(R.string.msg_read_detail_title))
        wkVBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        wkVBinding.recyclerView.adapter = adapter

        updateTabColors()
    }

    override fun initListener() {
        super.initListener()
        wkVBinding.readedTab.setOnClickListener {
            // Tapping the tab that is already active does nothing, so no duplicate request is
            // sent.
            if (readTab != 1) { readTab = 1; updateTabColors(); loadData() }
        }
        wkVBinding.unreadTab.setOnClickListener {
            if (readTab != 0) { readTab = 0; updateTabColors(); loadData() }
        }
    }

    override fun initData() {
        super.initData()
        loadData()
    }

    private fun loadData() {
        // Captured per request so the callback can tell which tab it was made for.
        val codeParam = if (readTab == 1) 1 else 0
        ReadReceiptModel.getInstance().getReadReceipts(
            messageId, codeParam, 1, 1000,
            object : ReadReceiptModel.ReadReceiptListener {
                override fun onResult(code: Int, msg: String, list: List<ReadUser>?) {
                    UiThreadRunner.runOnUiThreadIfAlive(this@MsgReadDetailActivity) {
                        // Drops stale replies: if the user taps Unread (readTab 0) while a Read
                        // request (codeParam 1) is still pending, that reply arrives with 0 != 1
                        // and is ignored.
                        if (readTab != codeParam) return@runOnUiThreadIfAlive
                        if (code == 200) {
                            // A null list becomes an empty one, which checkEmpty then shows as the
                            // empty text.
                            adapter.setNewInstance(ArrayList(list ?: emptyList()))
                            checkEmpty()
                        } else {
                            // On failure only the toast appears; the adapter and the empty state
                            // keep their earlier contents.
                            ToastUtils.getInstance().showToast(msg)
                        }
                    }
                }
            }
        )
    }

    private fun updateTabColors() {
        val selected = ContextCompat.getColor(this, R.color.colorAccent)
        val normal = ContextCompat.getColor(this, R.color.color999)
        if (readTab == 1) {
            wkVBinding.readedTab.setTextColor(selected)
            wkVBinding.unreadTab.setTextColor(normal)
        } else {
            wkVBinding.readedTab.setTextColor(normal)
            wkVBinding.unreadTab.setTextColor(selected)
        }
    }

    private fun checkEmpty() {
        if (adapter.itemCount == 0) {
            wkVBinding.emptyTv.visibility = View.VISIBLE
            wkVBinding.recyclerView.visibility = View.GONE
        } else {
            wkVBinding.emptyTv.visibility = View.GONE
            wkVBinding.recyclerView.visibility = View.VISIBLE
        }
    }

    class ReadUserAdapter(data: MutableList<ReadUser>) :
        BaseQuickAdapter<ReadUser, BaseViewHolder>(R.layout.item_msg_read_user, data) {
        override fun convert(holder: BaseViewHolder, item: ReadUser) {
            holder.getView<AvatarView>(R.id.avatarView).apply {
                setSize(45f); showAvatar(item.uid, 1, "")
            }
            // TextUtils.isEmpty covers both a null and an empty alias, falling back to the uid.
            holder.getView<TextView>(R.id.nameTv).text =
                if (TextUtils.isEmpty(item.alias)) item.uid else item.alias
        }
    }
}
