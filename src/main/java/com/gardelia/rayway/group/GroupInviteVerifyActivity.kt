/*
 * Shows a group's pending invitations and lets the user approve them in batches. initView reads
 * the group number from the intent and wires the list, then loadInvites fetches the invites and
 * rebuilds the list on the UI thread. It runs on the first data load and again on every resume.
 * The title's right button first turns on selection mode and then toggles select-all, while a row
 * tap either toggles that row or opens the inviter's profile. The agree button posts the selected
 * invite numbers, and on success leaves selection mode and reloads. selectMode, selectedInviteNos
 * and allSelected are shared state that the adapter reads while binding each row.
 */
package com.gardelia.rayway.group

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.base.WKBaseActivity
import com.chat.base.config.AppConfig
import com.chat.base.net.NetClient
import com.chat.base.ui.components.AvatarView
import com.chat.base.utils.TimeUtils
import com.chat.base.utils.ToastUtils
import com.chat.base.utils.UiThreadRunner
import com.chat.uikit.user.UserDetailActivity
import com.gardelia.rayway.R
import app.group.binding.GroupInviteVerifyBinding
import com.lorvevan.wukongim.entity.WKChannel
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

class GroupInviteVerifyActivity : WKBaseActivity<GroupInviteVerifyBinding>() {

    /**
     * One client serves both the list load and the batch action; its callbacks run off the UI
     * thread, so every UI change below goes through UiThreadRunner.
     */
    private val httpClient = NetClient.getInstance().getOkHttpClient()
    /**
     * Set from the intent in initView, and every request URL embeds it.
     */
    private lateinit var groupNo: String
    private lateinit var adapter: GroupInviteAdapter
    /**
     * Backing list handed to the adapter; it is only mutated on the UI thread, each time followed
     * by notifyDataSetChanged.
     */
    private val inviteItems = mutableListOf<InviteItem>()
    /**
     * Holds invite numbers rather than positions, so a selection lasts until a full reload or a
     * mode change clears it; duplicate inviteNo values would count once here.
     */
    private val selectedInviteNos = mutableSetOf<String>()
    /**
     * True when every listed invite is selected; it picks between the select-all and cancel
     * labels.
     */
    private var allSelected = false
    /**
     * Once entered, it stays on until a successful submit turns it off.
     */
    private var selectMode = false

    override fun getViewBinding(): GroupInviteVerifyBinding {
        return GroupInviteVerifyBinding.inflate(layoutInflater)
    }

    override fun setTitle(titleTv: TextView) {
        titleTv.text = getString(R.string.group_invite_verify)
    }

    override fun getRightBtnText(titleRightBtn: Button): String {
        return getString(R.string.group_invite_verify_multi_select)
    }

    override fun initView() {
        // A missing extra becomes an empty string, which closes the screen at once.
        groupNo = intent.getStringExtra("groupNo") ?: ""
        if (TextUtils.isEmpty(groupNo)) {
            finish()
            return
        }

        wkVBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = GroupInviteAdapter(inviteItems)
        wkVBinding.recyclerView.adapter = adapter
        // Outside selection mode a tap opens the inviter's profile; in selection mode it only
        // toggles that row.
        adapter.setOnItemClickListener { _, _, position ->
            val item = inviteItems[position]
            if (selectMode) {
                toggleItemSelection(item)
                return@setOnItemClickListener
            }
            val intent = Intent(this, UserDetailActivity::class.java)
            intent.putExtra("uid", item.inviter)
            startActivity(intent)
        }

        wkVBinding.agreeBtn.setOnClickListener {
            // Guards in addition to the disabled state that updateAgreeButton applies when nothing
            // is selected.
            if (selectedInviteNos.isEmpty()) {
                return@setOnClickListener
            }
            // toList sends a snapshot, so later toggles do not change the batch being posted.
            submitInviteAction(selectedInviteNos.toList(), "agree")
        }
    }

    override fun initData() {
        loadInvites()
    }

    override fun rightButtonClick() {
        // The first press only enters selection mode with nothing selected; later presses
        // alternate between selecting every row and clearing the selection.
        if (!selectMode) {
            selectMode = true
            selectedInviteNos.clear()
            allSelected = false
            updateTitleRightButton()
            updateAgreeButton()
            adapter.notifyDataSetChanged()
            return
        }
        // Example: with three invites and not all selected, a press fills the set with all three
        // numbers and the title shows cancel; the next press empties it.
        allSelected = !allSelected
        selectedInviteNos.clear()
        if (allSelected) {
            inviteItems.forEach { selectedInviteNos.add(it.inviteNo) }
        }
        updateTitleRightButton()
        updateAgreeButton()
        adapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // Together with initData, this loads the list on first show and again on each return to
        // the screen.
        loadInvites()
    }

    private fun buildUrl(path: String): String {
        // No separator is inserted, so each path is joined directly onto apiUrl.
        return AppConfig.apiUrl + path
    }

    private fun loadInvites() {
        val url = buildUrl("groups/$groupNo/invites?status=0")
        val request = Request.Builder()
            .url(url)
            .build()
        httpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // On a network failure the current list and selection stay as they were, and only
                // a toast is shown.
                Log.e("GroupInviteVerify", "load failed", e)
                UiThreadRunner.runOnUi(this@GroupInviteVerifyActivity) {
                    ToastUtils.getInstance().showToast("加载失败")
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // The HTTP status is not checked here. A missing body is read as an empty object,
                // which yields an empty list, and a body that is not JSON fails before the list is
                // replaced.
                val body = response.body?.string() ?: "{}"
                Log.d("GroupInviteVerify", "load response: $body")
                val parsed = mutableListOf<InviteItem>()
                var replaced = false
                var parsedAll = false
                try {
                    // initData and onResume both load: each reply replaces the list on the UI thread
                    val json = JSONObject(body)
                    // The invite array may come under "data" or "list"
                    val data = json.optJSONArray("data") ?: json.optJSONArray("list") ?: JSONArray()
                    // From here the list is replaced, so a response that fails partway leaves
                    // only the items parsed so far; the adapter is still refreshed below in either
                    // case.
                    replaced = true
                    for (i in 0 until data.length()) {
                        val item = data.getJSONObject(i)
                        // Missing "items" gives an empty member list, which the adapter shows as
                        // an empty name.
                        val rawItems = item.optJSONArray("items") ?: JSONArray()
                        val itemList = mutableListOf<InvitedMember>()
                        for (j in 0 until rawItems.length()) {
                            val rawItem = rawItems.getJSONObject(j)
                            itemList.add(
                                InvitedMember(
                                    uid = rawItem.optString("uid"),
                                    name = rawItem.optString("name"),
                                    avatar = rawItem.optString("avatar")
                                )
                            )
                        }
                        // Fields absent from the JSON come through optString and optInt as empty
                        // strings and zero.
                        parsed.add(
                            InviteItem(
                                inviteNo = item.optString("invite_no"),
                                inviter = item.optString("inviter"),
                                inviterName = item.optString("inviter_name"),
                                isUploadAvatar = item.optInt("is_upload_avatar"),
                                createdAt = item.optString("created_at"),
                                items = itemList
                            )
                        )
                    }
                    // Reached only when every entry parsed, and only then is the selection reset;
                    // a partial parse keeps earlier selections even for invites no longer listed.
                    parsedAll = true
                } catch (e: Exception) {
                    Log.e("GroupInviteVerify", "parse error", e)
                }
                UiThreadRunner.runOnUi(this@GroupInviteVerifyActivity) {
                    if (replaced) {
                        inviteItems.clear()
                        inviteItems.addAll(parsed)
                    }
                    if (parsedAll) {
                        selectedInviteNos.clear()
                        allSelected = false
                    }
                    adapter.notifyDataSetChanged()
                    updateAgreeButton()
                    updateTitleRightButton()
                    // Reflects the list after the update, including when a failed parse left the
                    // old list in place.
                    wkVBinding.emptyView.visibility = if (inviteItems.isEmpty()) android.view.View.VISIBLE else android.view.View.GONE
                }
            }
        })
    }

    private fun submitInviteAction(inviteNos: List<String>, action: String) {
        // The button is disabled while the request is in flight, so repeated taps cannot post the
        // batch again.
        loadingPopup.show()
        wkVBinding.agreeBtn.isEnabled = false
        val json = JSONObject()
        // Example: two selected numbers and "agree" produce a body with an invite_nos array of
        // those two strings and an action of "agree".
        json.put("invite_nos", JSONArray(inviteNos))
        json.put("action", action)
        val request = Request.Builder()
            .url(buildUrl("groups/$groupNo/invites/batch_sure"))
            .post(json.toString().toRequestBody("application/json".toMediaTypeOrNull()))
            .build()
        httpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                UiThreadRunner.runOnUi(this@GroupInviteVerifyActivity) {
                    loadingPopup.dismiss()
                    // Restores the button from the unchanged selection, so the same batch can be
                    // retried.
                    updateAgreeButton()
                    ToastUtils.getInstance().showToast("操作失败")
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // Any non-success status is handled like a network failure, and the response body
                // is not read.
                if (!response.isSuccessful) {
                    UiThreadRunner.runOnUi(this@GroupInviteVerifyActivity) {
                        loadingPopup.dismiss()
                        updateAgreeButton()
                        ToastUtils.getInstance().showToast("操作失败")
                    }
                    return
                }
                UiThreadRunner.runOnUi(this@GroupInviteVerifyActivity) {
                    loadingPopup.dismiss()
                    ToastUtils.getInstance().showToast("操作成功")
                    // Selection mode is left before loadInvites runs, so its UI block redraws rows
                    // without checkboxes and recomputes both buttons.
                    if (selectMode) {
                        selectMode = false
                        selectedInviteNos.clear()
                        allSelected = false
                    }
                    loadInvites()
                }
            }
        })
    }

    private fun toggleItemSelection(item: InviteItem) {
        if (selectedInviteNos.contains(item.inviteNo)) {
            selectedInviteNos.remove(item.inviteNo)
        } else {
            selectedInviteNos.add(item.inviteNo)
        }
        // Example: with four invites, selecting the fourth makes the set size 4 and flips the
        // title to cancel; deselecting any one flips it back.
        allSelected = selectedInviteNos.size == inviteItems.size
        updateTitleRightButton()
        updateAgreeButton()
        adapter.notifyDataSetChanged()
    }

    private fun updateAgreeButton() {
        val selectedCount = selectedInviteNos.size
        wkVBinding.agreeBtn.text = if (selectedCount > 0) {
            getString(R.string.group_invite_verify_agree_selected, selectedCount)
        } else {
            getString(R.string.group_invite_verify_agree)
        }
        // Enabled only in selection mode with at least one pick, so outside selection mode it
        // stays disabled even if the set is not empty. Example: two picks give the counted label
        // at full opacity.
        wkVBinding.agreeBtn.isEnabled = selectMode && selectedCount > 0
        wkVBinding.agreeBtn.alpha = if (wkVBinding.agreeBtn.isEnabled) 1F else 0.5F
    }

    private fun updateTitleRightButton() {
        // The title button is looked up by id on each call; if it is absent, the text update is
        // skipped.
        val rightButton = findViewById<Button>(R.id.titleRightBtn)
        val text = if (selectMode) {
            getString(if (allSelected) R.string.group_invite_verify_cancel else R.string.group_invite_verify_select_all)
        } else {
            getString(R.string.group_invite_verify_multi_select)
        }
        rightButton?.text = text
    }

    private fun formatTime(dateString: String): String {
        if (dateString.isEmpty()) return ""
        return try {
            // Expects a timestamp with a colon-separated offset such as +08:00, and a new
            // formatter is built on each call.
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault())
            val date = format.parse(dateString)
            // A string that does not parse is shown as received, and an empty string shows
            // nothing.
            date?.let { TimeUtils.getInstance().formatDateTime(it.time) } ?: dateString
        } catch (e: Exception) {
            dateString
        }
    }

    class GroupInviteAdapter(data: MutableList<InviteItem>) :
        BaseQuickAdapter<InviteItem, BaseViewHolder>(R.layout.item_group_invite_verify, data) {

        override fun convert(holder: BaseViewHolder, item: InviteItem) {
            // Selection state is read from the hosting activity; if the context is not this
            // activity, the row is left unbound.
            val activity = holder.itemView.context as? GroupInviteVerifyActivity ?: return
            val checkView = holder.getView<TextView>(R.id.checkView)
            if (activity.selectMode) {
                checkView.visibility = android.view.View.VISIBLE
                if (activity.selectedInviteNos.contains(item.inviteNo)) {
                    checkView.text = "✓"
                    checkView.setBackgroundResource(R.drawable.bg_group_invite_checkbox_selected)
                } else {
                    checkView.text = ""
                    checkView.setBackgroundResource(R.drawable.bg_group_invite_checkbox_normal)
                }
            } else {
                checkView.visibility = android.view.View.GONE
            }

            // The row's main avatar and name come from the first invited member only.
            val firstMember = item.items.firstOrNull()
            // An empty name falls back to the member's uid, and with no members the name is empty.
            val displayName = firstMember?.name?.ifEmpty { firstMember.uid } ?: ""
            val avatarView = holder.getView<AvatarView>(R.id.avatarView)
            avatarView.setSize(50F, 25F)
            val avatarChannel = WKChannel().apply {
                channelID = firstMember?.uid ?: ""
                channelType = 1
                channelName = displayName
                // Without an avatar value the path is built from the uid, giving "users//avatar"
                // when there is no member.
                avatar = firstMember?.avatar?.takeIf { it.isNotEmpty() } ?: "users/${firstMember?.uid ?: ""}/avatar"
            }
            avatarView.showAvatar(avatarChannel, false)

            val inviterAvatarView = holder.getView<AvatarView>(R.id.inviterAvatarView)
            inviterAvatarView.setSize(18F, 9F)
            val inviterChannel = WKChannel().apply {
                channelID = item.inviter
                channelType = 1
                channelName = item.inviterName
                avatar = "users/${item.inviter}/avatar"
                // The inviter's upload flag reaches AvatarView through localExtra.
                localExtra = mapOf("is_upload_avatar" to item.isUploadAvatar)
            }
            inviterAvatarView.showAvatar(inviterChannel, false)

            // With three members the first name is followed by the count 3; a single member shows
            // just the name.
            val nameDisplay = if (item.items.size > 1) {
                "${displayName}等${item.items.size}人"
            } else {
                displayName
            }
            holder.setText(R.id.nameTv, nameDisplay)
            // Falls back to the inviter uid when no name was sent.
            holder.setText(R.id.inviterNameTv, item.inviterName.ifEmpty { item.inviter })
            holder.setText(R.id.timeTv, activity.formatTime(item.createdAt))
        }
    }

    /**
     * One pending invitation as parsed in loadInvites; inviteNo is the key used both for selection
     * and for the batch request.
     */
    data class InviteItem(
        val inviteNo: String,
        val inviter: String,
        val inviterName: String,
        val isUploadAvatar: Int,
        val createdAt: String,
        val items: List<InvitedMember>
    )

    /**
     * One person named in an invitation; any field whose JSON key is absent is an empty string.
     */
    data class InvitedMember(
        val uid: String,
        val name: String,
        val avatar: String
    )
}
