package com.chat.uikit.message

import com.lorvevan.wukongim.WKIM
import com.lorvevan.wukongim.entity.WKMsg
import com.lorvevan.wukongim.interfaces.IGetOrSyncHistoryMsgBack

/**
 * Fills the gaps a spell offline leaves: asks the IM client to sync each conversation (or the one
 * given) past its newest local message. The callback tells whether cmnHint is now held locally.
 */
object MessageRepairHelper {
    /**
     * channelType is used only together with channelId. Without an id, every conversation that has
     * a last message is synced.
     */
    fun repair(
        channelId: String? = null,
        channelType: Byte = 0,
        cmnHint: String? = null,
        callback: ((repaired: Boolean, reason: String) -> Unit)? = null,
    ) {
        val msgManager = WKIM.getInstance().msgManager
        val channels = if (channelId.isNullOrEmpty()) {
            msgManager.lastMsgs.map { it.channelID to it.channelType }
        } else {
            listOf(channelId to channelType)
        }
        // Counts down once per channel; done runs when the last sync answers.
        val left = java.util.concurrent.atomic.AtomicInteger(channels.size)
        val done = {
            val found = !cmnHint.isNullOrEmpty() && msgManager.peekWithClientMsgNO(cmnHint) != null
            callback?.invoke(found, if (found) "found after sync of ${channels.size} channel(s)" else "not found after sync of ${channels.size} channel(s)")
        }
        // With no channels no answer would ever count down, so done runs at once.
        if (channels.isEmpty()) done()
        for ((id, type) in channels) {
            val newest = msgManager.getMaxOrderSeqWithChannel(id, type)
            // Starts at the newest local order seq, so the sync reaches past what is already held.
            msgManager.getOrSyncHistoryMessages(id, type, newest, false, 1, 100, 0, object : IGetOrSyncHistoryMsgBack {
                override fun onSyncing() {}

                override fun onResult(msgs: List<WKMsg>) {
                    if (left.decrementAndGet() == 0) done()
                }
            })
        }
    }
}
