/*
 * Shows one red packet's detail. initView attaches the receiver list and fills the sender line
 * from the intent before the network answers. initData then fetches the detail, and show replaces
 * the sender, greeting, own amount, summary and list. Receiver names come from the IM client's
 * cached channel first.
 */
package com.chat.uikit.redpacket

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.base.WKBaseActivity
import com.chat.base.base.WKBaseModel
import com.chat.base.net.HttpResponseListener
import com.chat.base.net.ServiceFactory
import com.chat.base.ui.components.AvatarView
import com.chat.base.utils.ToastUtils
import com.chat.uikit.R
import com.lorvevan.wukongim.WKIM
import com.lorvevan.wukongim.entity.WKChannelType

/**
 * A red packet (extra "red_packet_id"; "sender_name" shows until it loads): the sender, greeting,
 * the signed-in user's own share, and who received how much.
 */
class RedPacketDetailActivity : WKBaseActivity<ViewBinding>() {
    private val service = ServiceFactory.getInstance().createService(RedPacketService::class.java)
    private val adapter = ReceiveAdapter()

    override fun getViewBinding(): ViewBinding {
        // The layout is inflated by hand and wrapped in a lambda ViewBinding whose root is this
        // view. Views are therefore found with findViewById rather than through generated fields.
        val root = layoutInflater.inflate(R.layout.act_red_packet_detail, null)
        return ViewBinding { root }
    }

    override fun setTitle(titleTv: TextView) {
        titleTv.setText(R.string.wk_redpacket_detail_title)
    }

    override fun initView() {
        val list = findViewById<RecyclerView>(R.id.rpDetailList)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        showSender(intent.getStringExtra("sender_name").orEmpty(), "")
    }

    override fun initData() {
        val id = intent.getStringExtra("red_packet_id").orEmpty()
        object : WKBaseModel() {
            fun load() {
                request(service.getRedPacketDetail(id), object : HttpResponseListener<CommonResp<RedPacketDetailResp>> {
                    override fun onSuccess(result: CommonResp<RedPacketDetailResp>?) {
                        // A response without data leaves the sender line that initView set.
                        val detail = result?.data ?: return
                        show(detail)
                    }

                    override fun onFail(code: Int, msg: String?) {
                        ToastUtils.getInstance().showToast(msg ?: "")
                    }
                })
            }
        }.load()
    }

    private fun show(detail: RedPacketDetailResp) {
        // Without a red_packet object nothing is updated, not even the list.
        val rp = detail.red_packet ?: return
        // An empty sender_name from the server falls back to the name passed in. The avatar is set
        // only here, because the uid comes from the server.
        showSender(rp.sender_name.ifEmpty { intent.getStringExtra("sender_name").orEmpty() }, rp.sender_id)
        findViewById<TextView>(R.id.rpDetailMessageTv).text = rp.message.ifEmpty { "恭喜发财，大吉大利" }
        findViewById<TextView>(R.id.rpDetailAmountTv).text =
            detail.self_received?.let { getString(R.string.wk_redpacket_amount_format, it.amount) } ?: ""
        // The received counts and amounts are totals minus remainders. Total 10 with remaining 3
        // gives 7 of 10, and total 100.0 with remaining 40.0 gives 60.0 of 100.0.
        val received = rp.total_count - rp.remaining_count
        findViewById<TextView>(R.id.rpDetailSummaryTv).text = getString(
            R.string.wk_redpacket_summary_format, received, rp.total_count,
            rp.total_amount - rp.remaining_amount, rp.total_amount
        ) + if (detail.expired) " · " + getString(R.string.wk_redpacket_expired) else ""
        adapter.setList(detail.receive_list ?: emptyList())
    }

    private fun showSender(name: String, uid: String) {
        findViewById<TextView>(R.id.rpDetailSenderTv).text = getString(R.string.wk_redpacket_sender_format, name)
        // An empty uid skips the avatar, so the first call from initView leaves it unset.
        if (uid.isNotEmpty()) findViewById<AvatarView>(R.id.rpDetailAvatar).showAvatar(uid, WKChannelType.PERSONAL)
    }

    private class ReceiveAdapter : BaseQuickAdapter<RedPacketReceiveResp, BaseViewHolder>(R.layout.item_red_packet_receive) {
        override fun convert(holder: BaseViewHolder, item: RedPacketReceiveResp) {
            val channel = WKIM.getInstance().channelManager.getChannel(item.user_id, WKChannelType.PERSONAL)
            // The name is chosen in this order: the contact's remark, then its channel name, then
            // the server's user_name, then the raw user_id.
            val name = channel?.channelRemark?.takeIf { it.isNotEmpty() }
                ?: channel?.channelName?.takeIf { it.isNotEmpty() } ?: item.user_name.ifEmpty { item.user_id }
            holder.getView<AvatarView>(R.id.rpReceiveAvatar).showAvatar(item.user_id, WKChannelType.PERSONAL)
            holder.setText(R.id.rpReceiveNameTv, name)
            // Swaps T for a space and keeps at most 19 characters, the length of a yyyy-MM-dd
            // HH:mm:ss value.
            holder.setText(R.id.rpReceiveTimeTv, item.created_at.replace('T', ' ').take(19))
            holder.setText(R.id.rpReceiveAmountTv, context.getString(R.string.wk_redpacket_amount_format, item.amount))
        }
    }
}
