/*
 * Builds a flat list of Contact rows once in initView, from either group members or personal
 * channels. The adapter's click handler then either ends the screen (single mode) or toggles a
 * check (multi mode), and rightButtonClick collects the checked rows.
 */
package com.chat.uikit.contacts

import android.content.Intent
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.ListOnlyBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.base.WKBaseActivity
import com.chat.base.config.ConfigHolder
import com.chat.base.ui.components.AvatarView
import com.chat.uikit.R
import com.lorvevan.wukongim.WKIM
import com.lorvevan.wukongim.entity.WKChannel
import com.lorvevan.wukongim.entity.WKChannelType

/**
 * The contact picker. With extra "groupId" it lists that group's members, else the user's contacts.
 * Uids in "unVisibleUIDs" (comma-separated) are left out; those in "unSelectUids" are shown but
 * can't be picked. With "singleChoose" a tap answers "uid" and "name"; otherwise rows are ticked and
 * the title button answers "list", the picked users as personal channels.
 */
class ChooseContactsActivity : WKBaseActivity<ListOnlyBinding>() {

    /**
     * selectable is fixed when the list is built; checked is the only state that multi-choice taps
     * change and that the right button reads.
     */
    class Contact(val uid: String, val name: String, val selectable: Boolean) {
        var checked = false
    }

    /**
     * Lazy because the intent is read on first use, after the activity exists.
     */
    private val singleChoose by lazy { intent.getBooleanExtra("singleChoose", false) }
    private lateinit var adapter: ContactAdapter

    override fun getViewBinding(): ListOnlyBinding = ListOnlyBinding.inflate(layoutInflater)

    override fun setTitle(titleTv: TextView) {
        titleTv.text = getString(if (intent.getStringExtra("groupId").isNullOrEmpty()) R.string.choose_contacts else R.string.choose_member)
    }

    /**
     * In single-choice mode the button gets no text, since a tap on a row answers at once.
     */
    override fun getRightBtnText(titleRightBtn: Button): String = if (singleChoose) "" else getString(R.string.sure)

    override fun initView() {
        val unVisible = uids("unVisibleUIDs")
        val unSelect = uids("unSelectUids")
        val groupId = intent.getStringExtra("groupId") ?: ""
        val contacts = ArrayList<Contact>()
        if (groupId.isNotEmpty()) {
            for (m in WKIM.getInstance().channelMembersManager.getMembers(groupId, WKChannelType.GROUP)) {
                // Robot members and members with status 2 are dropped, along with the hidden uids.
                if (m.memberUID in unVisible || m.robot == 1 || m.status == 2) continue
                val name = m.memberRemark?.takeIf { it.isNotEmpty() } ?: m.memberName?.takeIf { it.isNotEmpty() } ?: m.memberUID
                contacts.add(Contact(m.memberUID, name, m.memberUID !in unSelect))
            }
        } else {
            val self = ConfigHolder.getInstance().uid
            for (c in WKIM.getInstance().channelManager.getChannels(WKChannelType.PERSONAL)) {
                // The signed-in user is left out of their own contact list.
                if (c.channelID == self || c.channelID in unVisible) continue
                val name = c.channelRemark.takeIf { it.isNotEmpty() } ?: c.channelName.takeIf { it.isNotEmpty() } ?: c.channelID
                contacts.add(Contact(c.channelID, name, c.channelID !in unSelect))
            }
        }
        adapter = ContactAdapter(contacts)
        wkVBinding.itemList.layoutManager = LinearLayoutManager(this)
        wkVBinding.itemList.adapter = adapter
        // Rows that are not selectable ignore taps entirely, in both modes.
        adapter.setOnItemClickListener { _, _, position ->
            val contact = adapter.getItem(position)
            if (!contact.selectable) return@setOnItemClickListener
            if (singleChoose) {
                setResult(RESULT_OK, Intent().putExtra("uid", contact.uid).putExtra("name", contact.name))
                finish()
            } else {
                contact.checked = !contact.checked
                // Only the tapped row is rebound, so its checkbox reflects the toggled flag.
                adapter.notifyItemChanged(position)
            }
        }
    }

    override fun rightButtonClick() {
        val list = ArrayList<WKChannel>()
        // An empty pick still answers RESULT_OK, with an empty list.
        for (c in adapter.data) {
            // Each pick becomes a personal channel carrying the shown name, which may be a remark
            // or the uid.
            if (c.checked) list.add(WKChannel(c.uid, WKChannelType.PERSONAL).apply { channelName = c.name })
        }
        setResult(RESULT_OK, Intent().putParcelableArrayListExtra("list", list))
        finish()
    }

    private fun uids(extra: String): Set<String> =
        (intent.getStringExtra(extra) ?: "").split(",").filter { it.isNotEmpty() }.toSet()

    inner class ContactAdapter(list: MutableList<Contact>) :
        BaseQuickAdapter<Contact, BaseViewHolder>(R.layout.item_choose_contact, list) {
        override fun convert(holder: BaseViewHolder, item: Contact) {
            holder.setText(R.id.nameTv, item.name)
            holder.getView<AvatarView>(R.id.avatarView).showAvatar(item.uid, WKChannelType.PERSONAL)
            val checkBox = holder.getView<CheckBox>(R.id.checkBox)
            checkBox.visibility = if (singleChoose) android.view.View.GONE else android.view.View.VISIBLE
            // Unselectable rows show as ticked but disabled and half transparent, even though
            // checked stays false for them, so they never join the result.
            checkBox.isChecked = item.checked || !item.selectable
            checkBox.isEnabled = item.selectable
            holder.itemView.alpha = if (item.selectable) 1f else 0.5f
        }
    }
}
