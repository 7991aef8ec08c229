/*
 * Builds a new Dialog on each show call, and the caller's onDismiss fires on every dismissal. The
 * open button sends a receive request off the main thread and handles the answer on the main
 * thread. Whether the request succeeds, is refused or errors, the dialog closes and
 * RedPacketDetailActivity opens. Only status 1 marks the packet as received, both through
 * WKRedPacketProvider and in the stored message.
 */
package com.chat.uikit.redpacket

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.chat.base.config.ConfigHolder
import com.chat.base.net.ServiceFactory
import com.chat.base.ui.components.AvatarView
import com.chat.base.utils.ToastUtils
import com.chat.uikit.R
import com.chat.uikit.chat.msgmodel.WKRedPacketContent
import com.chat.uikit.chat.provider.WKRedPacketProvider
import com.lorvevan.wukongim.WKIM
import com.lorvevan.wukongim.entity.WKChannelType
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The red-packet panel: sender, greeting and the open button. Opening receives the packet, records
 * it as received (and the chat message with it), then shows the detail screen, which also answers a
 * packet that can no longer be opened.
 */
class RedPacketOpenDialog(private val activity: Activity) {

    fun show(
        redPacketId: String,
        senderId: String,
        senderName: String,
        message: String,
        status: String,
        type: String,
        target_uid: String = "",
        client_msg_no: String = "",
        onDismiss: (() -> Unit)? = null,
        group_no: String = ""
    ) {
        val dialog = Dialog(activity)
        dialog.setContentView(R.layout.dialog_red_packet_open)
        dialog.setOnDismissListener { onDismiss?.invoke() }
        dialog.findViewById<AvatarView>(R.id.rpOpenAvatar).showAvatar(senderId, WKChannelType.PERSONAL)
        dialog.findViewById<TextView>(R.id.rpOpenSenderTv).text = activity.getString(R.string.wk_redpacket_sender_format, senderName)
        val messageTv = dialog.findViewById<TextView>(R.id.rpOpenMessageTv)
        messageTv.text = if (message.isEmpty()) "恭喜发财，大吉大利" else message
        val openBtn = dialog.findViewById<TextView>(R.id.rpOpenBtn)
        // A packet counts as meant for another user only when target_uid is set and differs from
        // the signed-in uid. An empty target_uid never counts.
        val forOther = target_uid.isNotEmpty() && target_uid != ConfigHolder.getInstance().uid
        // A non-active status or another user's packet hides the button and replaces the greeting
        // with the matching reason.
        if (status != "active" || forOther) {
            openBtn.visibility = View.GONE
            messageTv.text = activity.getString(if (forOther) R.string.wk_redpacket_exclusive_other else R.string.wk_redpacket_cannot_open)
        }
        openBtn.setOnClickListener {
            // Disabling the button before the request keeps a second tap from sending another
            // receive.
            openBtn.isEnabled = false
            ServiceFactory.getInstance().create(RedPacketService::class.java)
                .receiveRedPacket(ReceiveRedPacketReq(redPacketId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ resp ->
                    if (resp.status == 1) markReceived(redPacketId, client_msg_no) else ToastUtils.getInstance().showToast(resp.msg)
                    // A refused receive still goes on to the detail screen after the server's
                    // message is toasted.
                    dialog.dismiss()
                    openDetail(redPacketId, senderName)
                }, { e ->
                    ToastUtils.getInstance().showToast(errorMessage(e))
                    dialog.dismiss()
                    openDetail(redPacketId, senderName)
                })
        }
        dialog.findViewById<View>(R.id.rpOpenDetailTv).setOnClickListener {
            dialog.dismiss()
            openDetail(redPacketId, senderName)
        }
        dialog.findViewById<View>(R.id.rpOpenCloseTv).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    private fun markReceived(redPacketId: String, clientMsgNo: String) {
        WKRedPacketProvider.markRedPacketReceived(redPacketId)
        // If no message is stored for clientMsgNo, or its content is not a red packet, only the
        // provider mark is made.
        val content = WKIM.getInstance().msgManager.peekWithClientMsgNO(clientMsgNo)?.baseContentMsgModel as? WKRedPacketContent ?: return
        // Setting status to received and saving it through updateContentAndRefresh keeps the chat
        // message in step with the provider's mark.
        content.status = "received"
        WKIM.getInstance().msgManager.updateContentAndRefresh(clientMsgNo, content, true)
    }

    private fun openDetail(redPacketId: String, senderName: String) {
        activity.startActivity(
            Intent(activity, RedPacketDetailActivity::class.java)
                .putExtra("red_packet_id", redPacketId)
                .putExtra("sender_name", senderName)
        )
    }

    /** The server's "msg" for an error answer, else the error's own text. */
    private fun errorMessage(e: Throwable): String {
        // Only an HTTP error carries a body here, so any other throwable yields an empty string.
        val body = (e as? retrofit2.HttpException)?.response()?.errorBody()?.string().orEmpty()
        return try {
            // A body that is not a JSON object with a msg string throws, and the catch then uses
            // the throwable's own message.
            com.google.gson.JsonParser.parseString(body).asJsonObject.get("msg").asString
        } catch (ignored: Exception) {
            e.message.orEmpty()
        }
    }
}
