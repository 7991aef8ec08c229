/*
 * Renders red-packet chat messages as a fixed-width card, picks a style and label from the
 * packet's status, and routes taps either to an open dialog or to a detail screen. setData first
 * corrects stale statuses on the client: an active packet past its expiry becomes expired, one
 * with no remaining count becomes completed, and one in the local received cache becomes received.
 * Tapping a pending packet queries the server, merges the reply through applyStatus, and only then
 * opens RedPacketOpenDialog. The companion keeps received packet ids per signed-in uid in
 * SharedPreferences, with an in-memory copy. The flags dialogShowing and isOpening are shared by
 * every cell this provider binds.
 */
package com.chat.uikit.chat.provider

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.config.ConfigHolder
import com.chat.base.msgitem.ChatMsgItemEntity
import com.chat.base.msgitem.WKChatBaseProvider
import com.chat.base.msgitem.WKChatIteMsgFromType
import com.chat.base.net.ServiceFactory
import com.chat.base.utils.DensityUtils
import com.chat.uikit.R
import com.chat.uikit.chat.msgmodel.WKRedPacketContent
import com.chat.uikit.redpacket.BatchStatusReq
import com.chat.uikit.redpacket.RedPacketDetailActivity
import com.chat.uikit.redpacket.RedPacketOpenDialog
import com.chat.uikit.redpacket.RedPacketService
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashSet
import java.util.Locale
import java.util.TimeZone
import kotlin.text.Regex
import kotlin.text.replace

/**
 * 红包消息渲染 Provider
 */
class WKRedPacketProvider : WKChatBaseProvider() {

    /**
     * Set just before the open dialog is shown and cleared by the dialog's dismiss callback, so
     * taps on any red-packet cell are ignored while a dialog is up.
     */
    private var dialogShowing = false
    /**
     * Set when a tap starts the status query and cleared on every exit path of checkStatusThenOpen
     * and openRedPacketDialog, so repeated taps during the request start no second query.
     */
    private var isOpening = false

    override fun getItemViewType(): Int {
        return 2001
    }

    override fun getChatViewItem(parentView: ViewGroup, from: WKChatIteMsgFromType): View? {
        return LayoutInflater.from(context).inflate(R.layout.wk_red_packet_layout, parentView, false)
    }

    override fun getViewWidth(
        fromType: WKChatIteMsgFromType,
        msgItemEntity: ChatMsgItemEntity
    ): Int {
        // The card takes 90% of the base width; for example, a base width of 400 becomes 360 after
        // truncation.
        return (super.getViewWidth(fromType, msgItemEntity) * 0.9).toInt()
    }

    /**
     * Mutates the shared content object: both status fallbacks write content.status, and only the
     * expiry fallback also saves it through updateContentAndRefresh. Because of this, later binds
     * and taps see the corrected value.
     */
    override fun setData(
        adapterPosition: Int,
        parentView: View,
        uiChatMsgItemEntity: ChatMsgItemEntity,
        from: WKChatIteMsgFromType
    ) {
        val wkMsg = uiChatMsgItemEntity.msg
        // Messages whose content is not a WKRedPacketContent are left unbound.
        val content = wkMsg?.baseContentMsgModel as? WKRedPacketContent ?: return

        val redPacketLayout = parentView.findViewById<android.widget.LinearLayout>(R.id.redPacketLayout)
        // The card is 260dp on tablets and 220dp otherwise, and layoutParams are only written when
        // the current width differs.
        val targetWidth = DensityUtils.dpToPx(if (DensityUtils.isTablet()) 260f else 220f)
        if (redPacketLayout.layoutParams.width != targetWidth) {
            redPacketLayout.layoutParams.width = targetWidth
        }

        val messageTv = parentView.findViewById<TextView>(R.id.redPacketMessageTv)
        val typeInfoTv = parentView.findViewById<TextView>(R.id.redPacketTypeInfoTv)
        val iconBg = parentView.findViewById<ImageView>(R.id.redPacketIconBgIv)
        val amountTv = parentView.findViewById<TextView>(R.id.redPacketAmountTv)

        // 客户端兜底：active 红包若已过期，自动标记过期
        if (content.status == "active" && !content.expiredAt.isNullOrEmpty()) {
            try {
                // 去掉时区偏移和 Z 后缀，按北京时间解析
                val expiredAtStr = Regex("[+-]\\d{2}:\\d{2}$").replace(content.expiredAt, "").replace("Z", "")
                // Any trailing offset such as +08:00 and every Z are removed, so the remaining
                // wall-clock time is always read as Asia/Shanghai time, whatever offset the server
                // sent.
                val sdf: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                sdf.timeZone = TimeZone.getTimeZone("Asia/Shanghai")
                val expiredDate: Date? = sdf.parse(expiredAtStr)
                // A value that fails to parse throws into the empty catch, and the status stays
                // active.
                if (expiredDate != null && System.currentTimeMillis() > expiredDate.time) {
                    content.status = "expired"
                    // The expired status is written back through the message manager, so the
                    // correction persists and the list refreshes instead of being repeated on
                    // every bind.
                    com.lorvevan.wukongim.WKIM.getInstance().msgManager.updateContentAndRefresh(
                        uiChatMsgItemEntity.msg.clientMsgNO,
                        content,
                        true
                    )
                }
            } catch (e: Exception) { }
        }

        // An empty message, or the placeholder text on this line, is replaced by a fixed default
        // greeting.
        messageTv.text = if (content.message.isNullOrEmpty() || content.message == "祝福语") "恭喜发财，大吉大利" else content.message

        // 是否是自己的红包
        val isMine = uiChatMsgItemEntity.msg.fromUID == ConfigHolder.instance().uid

        // 红包类型标签
        val typeLabel = when (content.typeName) {
            "delayed" -> context.getString(R.string.wk_redpacket_type_delayed)
            "lucky" -> context.getString(R.string.wk_redpacket_type_lucky)
            "exclusive" -> context.getString(R.string.wk_redpacket_type_exclusive)
            else -> context.getString(R.string.wk_redpacket_type_normal)
        }

        // 客户端兜底：本地已领取记录判断
        val localReceived = isRedPacketReceivedLocally(content.redPacketId)

        // active 但已领完（remainingCount <= 0），标记为 completed
        if (content.status == "active" && content.totalCount > 0 && content.remainingCount <= 0) {
            // A packet with totalCount 0 never takes this branch, because the remaining-count test
            // only applies when a total is known.
            content.status = "completed"
        }
        // 兜底：本地已领取但 content.status 未更新
        if (localReceived && content.status == "active") {
            // This runs after the completed check, so a packet that is both exhausted and locally
            // received keeps completed as its status, while the received label still wins below.
            content.status = "received"
        }
        // 综合判断：领完/过期/撤回/退款/已领 使用非待领样式
        // 注意：isInactiveStyle 只是界面样式（颜色），不代表状态，状态仅由 received/status 决定
        val isInactiveStyle = content.status == "completed" || content.status == "expired" ||
            content.status == "recalled" || content.status == "refunded" ||
            (content.totalCount > 0 && content.remainingCount <= 0) ||
            content.status == "received" || localReceived

        // Both branches show totalAmount with two decimals, so 8.5 is shown as 8.50, and they
        // differ only in background, icon alpha and the secondary text colour.
        if (isInactiveStyle) {
            // 领完/过期/撤回/退款/已领 — 半透明图标 + 金额显示
            amountTv.text = String.format("%.2f", content.totalAmount)
            val isNormalType = content.typeName.isNullOrEmpty() || content.typeName == "normal"
            // 已领（状态或本地缓存确认）与普通红包领完使用同一文案
            val wasReceived = content.status == "received" || localReceived
            // The order matters here. Received takes priority; a completed normal packet reads as
            // received, while a completed lucky or exclusive packet shows the all-received label.
            val statusLabel = if (wasReceived) {
                context.getString(R.string.wk_redpacket_received)
            } else if (content.status == "completed" && isNormalType) {
                context.getString(R.string.wk_redpacket_received)
            } else if (content.status == "completed") {
                context.getString(R.string.wk_redpacket_all_received)
            } else if (content.status == "expired") {
                context.getString(R.string.wk_redpacket_expired)
            } else if (content.status == "recalled") {
                context.getString(R.string.wk_redpacket_recalled)
            } else if (content.status == "refunded") {
                context.getString(R.string.wk_redpacket_refunded)
            } else {
                context.getString(R.string.wk_redpacket_received)
            }
            // The middle dot separates the type label from the status label, for example "<lucky
            // label> · <expired label>".
            typeInfoTv.text = "$typeLabel \u00b7 $statusLabel"
            redPacketLayout.setBackgroundResource(R.drawable.wk_rounded_rectangle_packet_empty_bg)
            iconBg.alpha = 0.5f
            messageTv.setTextColor(android.graphics.Color.parseColor("#FFFFFF"))
            typeInfoTv.setTextColor(android.graphics.Color.parseColor("#FFFFFF"))
        } else {
            // 待领 — 实心图标
            amountTv.text = String.format("%.2f", content.totalAmount)
            val actionLabel = if (isMine) context.getString(R.string.wk_redpacket_my_redpacket) else context.getString(R.string.wk_redpacket_open)
            typeInfoTv.text = "$typeLabel \u00b7 $actionLabel"
            redPacketLayout.setBackgroundResource(R.drawable.wk_rounded_rectangle_packet_bg)
            iconBg.alpha = 1f
            messageTv.setTextColor(android.graphics.Color.parseColor("#FFFFFF"))
            typeInfoTv.setTextColor(android.graphics.Color.parseColor("#E8FFFFFF"))
        }

        // Delegates to the base implementation, which this class overrides only to call super.
        resetCellBackground(parentView, uiChatMsgItemEntity, from)

        // 点击事件：先查状态再弹窗抢红包 / 已抢完跳详情 / 正在打开时忽略
        val cellLayout = parentView.findViewById<View>(R.id.cellLayout)
        // The foreground is cleared on each bind, so no foreground drawable is left over on a
        // recycled view.
        cellLayout.foreground = null
        cellLayout.setOnClickListener {
            // content.status is read at tap time and may have changed since binding, but
            // localReceived was captured when the cell was bound.
            val needDetail = content.status != "active" || localReceived
            if (!needDetail) {
                // This branch only runs when neither flag is set, and isOpening is raised before
                // the network call starts.
                if (dialogShowing || isOpening) return@setOnClickListener
                isOpening = true
                checkStatusThenOpen(content, uiChatMsgItemEntity)
            } else {
                val activity = context as? Activity ?: return@setOnClickListener
                val intent = Intent(context, RedPacketDetailActivity::class.java)
                intent.putExtra("red_packet_id", content.redPacketId)
                intent.putExtra("sender_name", content.senderName)
                activity.startActivity(intent)
            }
        }
    }

    /**
     * The empty body means the base listener setup does not run for this cell; the only click
     * handler is the one installed in setData.
     */
    override fun resetCellListener(
        position: Int,
        parentView: View,
        uiChatMsgItemEntity: ChatMsgItemEntity,
        from: WKChatIteMsgFromType
    ) {
        // no-op
    }

    override fun resetCellBackground(
        parentView: View,
        uiChatMsgItemEntity: ChatMsgItemEntity,
        from: WKChatIteMsgFromType
    ) {
        super.resetCellBackground(parentView, uiChatMsgItemEntity, from)
    }

    /**
     * setData is only called when the holder's layout contains fullContentLayout, and that layout
     * is passed in as the parent view for all lookups.
     */
    override fun convert(helper: BaseViewHolder, item: ChatMsgItemEntity, payloads: List<Any>) {
        super.convert(helper, item, payloads)
        val msgFromType = getMsgFromType(item.msg)
        // Without this check, getView would fail for layouts that lack the view, so those items
        // skip binding the card.
        if (helper.getViewOrNull<android.widget.LinearLayout>(R.id.fullContentLayout) != null) {
            val maxLayout = helper.getView<android.widget.LinearLayout>(R.id.fullContentLayout)
            setData(helper.bindingAdapterPosition, maxLayout, item, msgFromType)
        }
    }

    /**
     * 抢红包前先拉取一次最新状态，确保面板显示的状态与 API 一致
     */
    private fun checkStatusThenOpen(content: WKRedPacketContent, uiMsg: ChatMsgItemEntity) {
        // Without an Activity host there is nothing to open from, so the guard is cleared right
        // away to keep later taps working.
        val activity = context as? Activity
        if (activity == null) { isOpening = false; return }

        ServiceFactory.instance().create(RedPacketService::class.java)
            .batchQueryRedPacketStatus(BatchStatusReq(listOf(content.redPacketId)))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                isOpening = false
                // Only the first entry of the batch reply is used, because the request carries a
                // single id; an empty or missing reply leaves content unchanged.
                val resp = result.data?.firstOrNull()
                if (resp != null) applyStatus(content, uiMsg, resp)
                // 用 applyStatus 后的最新本地缓存判断
                val localReceivedNow = receivedRedPacketIds.contains(content.redPacketId)
                // The flag is cleared before this check, so an activity that has finished drops
                // the result without leaving taps blocked.
                if (activity.isFinishing || activity.isDestroyed) return@subscribe
                // This repeats the tap-time test with server data merged in, so a packet emptied
                // by others since binding goes to the detail screen instead of the dialog.
                if (content.status != "active" || localReceivedNow || (content.totalCount > 0 && content.remainingCount <= 0)) {
                    val intent = Intent(context, RedPacketDetailActivity::class.java)
                    intent.putExtra("red_packet_id", content.redPacketId)
                    intent.putExtra("sender_name", content.senderName)
                    activity.startActivity(intent)
                } else {
                    openRedPacketDialog(content, uiMsg)
                }
            }, {
                // When the request fails, the detail screen is opened rather than the dialog, so
                // no attempt to claim is made on unknown status.
                isOpening = false
                val ctx = context as? Activity ?: return@subscribe
                if (ctx.isFinishing || ctx.isDestroyed) return@subscribe
                val intent = Intent(context, RedPacketDetailActivity::class.java)
                intent.putExtra("red_packet_id", content.redPacketId)
                intent.putExtra("sender_name", content.senderName)
                ctx.startActivity(intent)
            })
    }

    /**
     * 打开红包弹窗
     */
    private fun openRedPacketDialog(content: WKRedPacketContent, uiMsg: ChatMsgItemEntity) {
        val activity = context as? Activity
        if (activity == null) { isOpening = false; return }
        // 优先用 content.senderName，其次从消息 from 频道或频道管理器查询
        var senderName = when {
            // Sender name order is content.senderName, then the message's from channel name, then
            // its remark, then a lookup through the channel manager.
            !content.senderName.isNullOrEmpty() -> content.senderName
            uiMsg.msg.from?.channelName?.isNullOrEmpty() == false -> uiMsg.msg.from.channelName
            uiMsg.msg.from?.channelRemark?.isNullOrEmpty() == false -> uiMsg.msg.from.channelRemark
            else -> {
                val ch = com.lorvevan.wukongim.WKIM.getInstance().channelManager.getChannel(content.senderId, 1)
                // A null remark falls through to channelName, an empty remark is replaced by
                // channelName, and a missing channel gives an empty name.
                ch?.channelRemark?.ifEmpty { ch?.channelName } ?: ch?.channelName ?: ""
            }
        }
        // dialogShowing takes over from isOpening as the tap guard until the dismiss callback
        // below resets it.
        dialogShowing = true
        isOpening = false
        val dialog = RedPacketOpenDialog(activity)
        dialog.show(
            content.redPacketId,
            content.senderId,
            senderName,
            content.message,
            content.status,
            content.typeName,
            content.targetUid,
            uiMsg.msg.clientMsgNO,
            {
                dialogShowing = false
            }
        )
    }

    /**
     * 根据后端数据更新消息内容和本地缓存
     */
    private fun applyStatus(content: WKRedPacketContent, uiMsg: ChatMsgItemEntity, resp: com.chat.uikit.redpacket.RedPacketResp) {
        // The old status is kept so the server reply cannot move a packet that is already settled
        // back to active.
        val oldStatus = content.status
        // For example, is_received false, status active, remaining_count 0 and total_count 5 give
        // "completed"; is_received true gives "received" whatever the server status is.
        val newStatus = when {
            resp.is_received -> "received"
            (resp.status == "active" || resp.status.isNullOrEmpty()) && resp.remaining_count == 0 && resp.total_count > 0 -> "completed"
            else -> resp.status
        }
        // If the server says active while the local status is expired, the local value is kept,
        // unless the id is in the received cache, in which case the status becomes received.
        val finalStatus = when {
            newStatus == "active" && (oldStatus == "received" || oldStatus == "completed" || oldStatus == "expired" || oldStatus == "recalled" || oldStatus == "refunded" || isRedPacketReceivedLocally(content.redPacketId)) -> {
                if (isRedPacketReceivedLocally(content.redPacketId)) "received" else oldStatus
            }
            else -> newStatus
        }
        // A server-confirmed claim goes into the per-uid cache, so later binds mark the packet
        // received even if the message content is stale.
        if (resp.is_received) markRedPacketReceived(content.redPacketId)
        content.status = finalStatus
        content.remainingCount = resp.remaining_count
        if (resp.total_count > 0) content.totalCount = resp.total_count
        if (resp.total_amount > 0) content.totalAmount = resp.total_amount
        if (resp.expired_at.isNotEmpty()) content.expiredAt = resp.expired_at
        // The message is only saved and refreshed when the status actually changed and a client
        // message number exists; count and amount updates alone are not saved.
        if (finalStatus != oldStatus && !uiMsg.msg.clientMsgNO.isNullOrEmpty()) {
            com.lorvevan.wukongim.WKIM.getInstance().msgManager.updateContentAndRefresh(
                uiMsg.msg.clientMsgNO, content, true
            )
        }
    }

    /**
     * Received ids are stored as one string set per uid under a single preferences file, so
     * accounts on the same device keep separate records.
     */
    companion object {
        private const val PREFS_NAME = "redpacket_prefs"
        private fun prefsKey(): String {
            // The key follows whoever is signed in now, so the cache below reloads after an
            // account switch.
            val uid = com.chat.base.config.ConfigHolder.instance().uid ?: ""
            return "received_redpacket_ids_$uid"
        }

        /**
         * cachedKey records which uid's key cachedIds was loaded for; null forces a load on first
         * access.
         */
        private var cachedKey: String? = null
        private var cachedIds = HashSet<String>()

        /**
         * An in-memory cache of the persisted set, loaded again when the signed-in uid changes.
         */
        private val receivedRedPacketIds: HashSet<String>
            get() {
                // The key is compared on every access, so switching accounts replaces the
                // in-memory set with the new user's stored ids.
                if (cachedKey != prefsKey()) {
                    cachedIds = getReceivedIds()
                    cachedKey = prefsKey()
                }
                return cachedIds
            }

        private fun getReceivedIds(): HashSet<String> {
            val context = com.chat.base.AppInitManager.getInstance().application ?: return HashSet()
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            // A fresh HashSet is returned, so callers can add to it without touching the instance
            // held by SharedPreferences.
            return HashSet(prefs.getStringSet(prefsKey(), emptySet()) ?: emptySet())
        }

        private fun saveReceivedId(redPacketId: String) {
            val context = com.chat.base.AppInitManager.getInstance().application ?: return
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            // The stored set is copied before adding, so the instance returned by getStringSet is
            // not mutated, and a fresh copy is written back asynchronously with apply.
            val set = HashSet(prefs.getStringSet(prefsKey(), emptySet()) ?: emptySet())
            set.add(redPacketId)
            prefs.edit().putStringSet(prefsKey(), HashSet(set)).apply()
        }

        fun isRedPacketReceivedLocally(redPacketId: String): Boolean {
            if (redPacketId.isEmpty()) return false
            if (receivedRedPacketIds.contains(redPacketId)) return true
            // 内存未命中，检查 SharedPreferences
            val fromDisk = getReceivedIds().contains(redPacketId)
            if (fromDisk) receivedRedPacketIds.add(redPacketId)
            return fromDisk
        }

        /**
         * Empty ids are ignored; each id is added to memory first, so checks right after this call
         * see it even before the apply write finishes.
         */
        fun markRedPacketReceived(redPacketId: String) {
            if (redPacketId.isEmpty()) return
            receivedRedPacketIds.add(redPacketId)
            saveReceivedId(redPacketId)
        }
    }
}
