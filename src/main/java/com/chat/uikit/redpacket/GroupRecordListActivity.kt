package com.chat.uikit.redpacket

import android.os.Bundle
import android.widget.TextView

/**
 * A group's point records (extras "groupNo", "groupName"): the group mode of the red-packet
 * records screen, as RedPacketRecordActivity.startGroup opens it, titled with the group's name.
 */
class GroupRecordListActivity : RedPacketRecordActivity() {

    /**
     * Rewrites the extras before super.onCreate, so the parent finds group mode and the group id
     * under its own keys.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        intent.putExtra("group_id", intent.getStringExtra("groupNo") ?: "")
        intent.putExtra("is_group_record", true)
        super.onCreate(savedInstanceState)
    }

    override fun setTitle(titleTv: TextView) {
        // An empty or missing name falls back to a fixed title.
        titleTv.text = intent.getStringExtra("groupName")?.takeIf { it.isNotEmpty() } ?: "群积分记录"
    }
}
