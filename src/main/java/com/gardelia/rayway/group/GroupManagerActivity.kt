/*
 * Runs the group management screen: it loads the current user's member record, the group's
 * settings, its red-packet config and the member list, shows them as switches and entries, and
 * sends each switch change to the server. reloadData starts these four loads independently, and
 * each callback updates only its own part of the UI, so they may finish in any order. selfRole,
 * set from the member-record load, controls which entries are visible and whether the admin
 * add/remove tiles react to taps. Pickers opened from here report back through onActivityResult
 * with request codes 1001 (transfer owner), 1002 (add admin) and 1003 (remove admin), and admin
 * changes end in another reloadData.
 */
package com.gardelia.rayway.group

import android.content.Intent
import android.text.TextUtils
import android.util.Pair
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.base.WKBaseActivity
import com.chat.base.base.WKBaseModel
import com.chat.base.common.ChannelInfoLoader
import com.chat.base.config.ConfigHolder
import com.chat.base.endpoint.EndpointManager
import com.chat.base.net.HttpResponseListener
import com.chat.base.net.ServiceFactory
import com.chat.base.ui.components.AvatarView
import com.chat.base.utils.DialogUtils
import com.chat.base.utils.ToastUtils
import com.chat.base.utils.UiThreadRunner
import com.chat.uikit.contacts.ChooseContactsActivity
import com.chat.uikit.group.GroupEntity
import com.chat.uikit.group.GroupExitRecordActivity
import com.chat.uikit.group.service.GroupModel
import com.chat.uikit.redpacket.CommonResp
import com.chat.uikit.redpacket.GroupConfigResp
import com.chat.uikit.redpacket.RedPacketService
import com.chat.uikit.redpacket.UpdateGroupConfigReq
import com.gardelia.rayway.R
import com.gardelia.rayway.group.points.GroupMemberPointsActivity
import com.gardelia.rayway.group.points.GroupPointStatsActivity
import com.gardelia.rayway.group.redpacket.GroupRedPacketConfigActivity
import com.gardelia.rayway.group.robot.GroupRobotActivity
import com.gardelia.rayway.group.tag.GroupTagListActivity
import com.lorvevan.wukongim.WKIM
import com.lorvevan.wukongim.db.WKDBHelper
import com.lorvevan.wukongim.entity.WKChannel
import com.lorvevan.wukongim.entity.WKChannelMember
import com.lorvevan.wukongim.entity.WKChannelType
import app.group.binding.GroupManagerBinding
import java.util.ArrayList
import java.util.HashMap
import kotlin.ranges.coerceAtLeast

/**
 * Every switch listener here returns early unless its view is pressed, so setChecked calls made
 * from code, as during loading or when rolling back a failed change, do not send another request.
 */
class GroupManagerActivity : WKBaseActivity<GroupManagerBinding>() {

    /**
     * Set from the "groupNo" extra in initView; every request and every child screen on this page
     * is keyed by it.
     */
    private lateinit var groupNo: String

    /**
     * Role of the current user in this group, 0 until updateViewsForRole runs; 0 hides the
     * management entries, 1 additionally shows transfer, disband and red-packet quota, and any
     * other value shows the shared admin entries.
     */
    private var selfRole = 0

    /**
     * Last group entity fetched in reloadData; successful switch changes write the new 0/1 value
     * back into it, and it stays null if the fetch fails.
     */
    private var group: GroupEntity? = null

    /**
     * Rebuilt on each member-list load, so after an admin is added or removed the grid shows a
     * fresh adapter rather than an updated one.
     */
    private var memberAdapter: MemberAdapter? = null

    /**
     * Full member list from the last load; the admin tile click handler reads it to build the
     * exclusion lists passed to the contact picker.
     */
    private var members: List<WKChannelMember> = ArrayList()

    // Unclaimed timeout in minutes (0=disabled, preset options)
    private var unclaimedTimeoutMinutes = 2

    /**
     * Offers the preset timeouts as a single-choice dialog and sends the picked value to the
     * server; the field and label change only after the server reports success.
     */
    private fun showUnclaimedTimeoutDialog() {
        // Values are minutes; formatMinutes turns each into its label, for example 360 becomes
        // "6小时".
        val options = intArrayOf(0, 2, 5, 10, 30, 60, 120, 360, 720, 1440)
        val labels = options.map { formatMinutes(it) }.toTypedArray()
        // If the stored value is not one of the presets, indexOfFirst gives -1 and
        // coerceAtLeast(0) preselects the first entry; for example a server value of 15 preselects
        // "关闭".
        val currentIndex = options.indexOfFirst { it == unclaimedTimeoutMinutes }.coerceAtLeast(0)

        AlertDialog.Builder(this)
            .setTitle("未领取红包超时")
            .setSingleChoiceItems(labels, currentIndex) { dialog, which ->
                val minutes = options[which]
                // The request carries only the group id and the new timeout; the ad-block field is
                // left as the request object's default.
                val req = UpdateGroupConfigReq()
                req.group_id = groupNo
                req.unclaimed_timeout_minutes = minutes
                // An anonymous WKBaseModel is used only to reach its request helper; submit is
                // called right away on the new object.
                object : WKBaseModel() {
                    fun submit() {
                        val redPacketService =
                            ServiceFactory.getInstance().create(RedPacketService::class.java)
                        request(redPacketService.updateGroupConfig(req), object : HttpResponseListener<CommonResp<Any>> {
                            override fun onSuccess(result: CommonResp<Any>?) {
                                // The field is updated only here, so a failed request leaves the
                                // previous value both in the field and on screen.
                                unclaimedTimeoutMinutes = minutes
                                wkVBinding.unclaimedTimeoutValueTv.text = formatMinutes(minutes)
                                ToastUtils.getInstance().showToast("设置成功")
                            }

                            // A null server message falls back to a generic failure text.
                            override fun onFail(code: Int, msg: String?) {
                                ToastUtils.getInstance().showToast(msg ?: "设置失败")
                            }
                        })
                    }
                }.submit()
                // The dialog closes as soon as a choice is made, without waiting for the request
                // to complete.
                dialog.dismiss()
            }
            .setNegativeButton("取消", null)
            .show()
    }

    /**
     * Converts minutes to a label: 0 → "关闭", 30 → "30分钟", 720 → "12小时" by integer division, and
     * anything from 1440 upward → "24小时".
     */
    private fun formatMinutes(minutes: Int): String {
        return when {
            minutes == 0 -> "关闭"
            minutes < 60 -> "${minutes}分钟"
            minutes < 1440 -> "${minutes / 60}小时"
            else -> "24小时"
        }
    }

    /**
     * Inner class so it can read groupNo and write to the binding; reloadData creates and loads a
     * new one each time.
     */
    private inner class GroupConfigLoader(private val service: RedPacketService) : WKBaseModel() {
        fun load() {
            request(service.getGroupConfig(groupNo), object : HttpResponseListener<CommonResp<GroupConfigResp>> {
                override fun onSuccess(result: CommonResp<GroupConfigResp>) {
                    // A response without data changes nothing, so the switch and the timeout keep
                    // their current values (the timeout starts at 2).
                    val data = result.data ?: return
                    // UI writes go through the UI thread runner because this callback is not
                    // assumed to be on the main thread.
                    UiThreadRunner.runOnUiThread(this@GroupManagerActivity) {
                        // Only the value 1 counts as enabled; any other value leaves the ad-block
                        // switch off.
                        wkVBinding.adBlockSwitchView.setChecked(data.ad_block == 1)
                        unclaimedTimeoutMinutes = data.unclaimed_timeout_minutes
                        wkVBinding.unclaimedTimeoutValueTv.text = formatMinutes(data.unclaimed_timeout_minutes)
                    }
                }

                // A failed config load is silent and leaves the defaults showing.
                override fun onFail(code: Int, msg: String?) {
                }
            })
        }
    }

    override fun getViewBinding(): GroupManagerBinding {
        return GroupManagerBinding.inflate(layoutInflater)
    }

    /**
     * Loading starts here; reloadData is called again after an admin is added or removed.
     */
    override fun initData() {
        super.initData()
        reloadData()
    }

    override fun initListener() {
        super.initListener()
        // On success only the cached entity is updated; the switch itself already shows the new
        // state.
        wkVBinding.inviteSwitchView.setOnCheckedChangeListener { v, isChecked ->
            if (!v.isPressed) return@setOnCheckedChangeListener
            updateGroupSetting("invite", if (isChecked) 1 else 0) { ok ->
                if (ok) group?.invite = if (isChecked) 1 else 0
            }
        }
        // Transfer ownership goes through the single-choice contact picker; the chosen uid comes
        // back in onActivityResult with request code 1001.
        wkVBinding.transferOwnerLayout.setOnClickListener {
            val intent = Intent(this, ChooseContactsActivity::class.java)
            intent.putExtra("singleChoose", true)
            intent.putExtra("chooseBack", true)
            intent.putExtra("type", 2)
            intent.putExtra("groupId", groupNo)
            // Excludes the current user so ownership cannot be transferred to oneself.
            intent.putExtra("unSelectUids", ConfigHolder.getInstance().getUid())
            startActivityForResult(intent, 1001)
        }
        wkVBinding.muteAllSwitchView.setOnCheckedChangeListener { v, isChecked ->
            if (!v.isPressed) return@setOnCheckedChangeListener
            // Mute-all uses its own GroupModel call rather than updateGroupSetting; on failure it
            // shows the message and flips the switch back on the UI thread.
            GroupModel.getInstance().groupForbidden(groupNo, if (isChecked) 1 else 0) { code: Int, msg: String? ->
                if (code.toShort() == 200.toShort()) {
                    group?.forbidden = if (isChecked) 1 else 0
                } else {
                    ToastUtils.getInstance().showToast(msg)
                    UiThreadRunner.runOnUiThread(this) { v.setChecked(!isChecked) }
                }
            }
        }
        // Like the invite switch, this and the history switch use updateGroupSetting with a 0/1
        // value and change the cached entity only on success.
        wkVBinding.forbidAddFriendSwitchView.setOnCheckedChangeListener { v, isChecked ->
            if (!v.isPressed) return@setOnCheckedChangeListener
            updateGroupSetting("forbidden_add_friend", if (isChecked) 1 else 0) { ok ->
                if (ok) group?.forbidden_add_friend = if (isChecked) 1 else 0
            }
        }
        wkVBinding.allowViewHistorySwitchView.setOnCheckedChangeListener { v, isChecked ->
            if (!v.isPressed) return@setOnCheckedChangeListener
            updateGroupSetting("allow_view_history_msg", if (isChecked) 1 else 0) { ok ->
                if (ok) group?.allow_view_history_msg = if (isChecked) 1 else 0
            }
        }
        wkVBinding.msgReceiptSwitchView.setOnCheckedChangeListener { v, isChecked ->
            if (!v.isPressed) return@setOnCheckedChangeListener
            // Read receipts are sent through updateGroupInfo with string values "1"/"0" instead of
            // an integer setting.
            GroupModel.getInstance().updateGroupInfo(groupNo, "receipt", if (isChecked) "1" else "0") { code: Int, msg: String? ->
                if (code.toShort() == 200.toShort()) {
                    group?.receipt = if (isChecked) 1 else 0
                    val channelManager = WKIM.getInstance().channelManager
                    val wkChannel = channelManager.getChannel(groupNo, WKChannelType.GROUP)
                    wkChannel?.let {
                        // localExtra may be null on a cached channel, so a map is created before
                        // the receipt flag is written into it.
                        if (it.localExtra == null) {
                            it.localExtra = HashMap()
                        }
                        it.receipt = if (isChecked) 1 else 0
                        // The flag is stored both as the channel's receipt field and in
                        // localExtra, then the channel is saved back to the local store.
                        it.localExtra["receipt"] = if (isChecked) 1 else 0
                        WKIM.getInstance().channelManager.saveOrUpdateChannel(it)
                    }
                    // 通知聊天页更新回执能力
                    EndpointManager.getInstance().invoke("group_receipt_set", Pair(groupNo, if (isChecked) 1 else 0))
                    // 强制刷新频道信息
                    ChannelInfoLoader.getInstance().refreshChannel(groupNo, WKChannelType.GROUP, null)
                } else {
                    ToastUtils.getInstance().showToast(msg)
                    UiThreadRunner.runOnUiThread(this) { v.setChecked(!isChecked) }
                }
            }
        }
        // Ad block goes to the red-packet config endpoint, not to the group settings, and unlike
        // the red-packet timeout it sends only ad_block.
        wkVBinding.adBlockSwitchView.setOnCheckedChangeListener { v, isChecked ->
            if (!v.isPressed) return@setOnCheckedChangeListener
            val req = UpdateGroupConfigReq()
            req.group_id = groupNo
            req.ad_block = if (isChecked) 1 else 0
            val redPacketService = ServiceFactory.getInstance().create(RedPacketService::class.java)
            object : WKBaseModel() {
                fun submit() {
                    request(redPacketService.updateGroupConfig(req), object : HttpResponseListener<CommonResp<Any>> {
                        override fun onSuccess(result: CommonResp<Any>) {
                            UiThreadRunner.runOnUiThread(this@GroupManagerActivity) {
                                ToastUtils.getInstance().showToast("设置成功")
                            }
                        }
                        override fun onFail(code: Int, msg: String?) {
                            UiThreadRunner.runOnUiThread(this@GroupManagerActivity) {
                                ToastUtils.getInstance().showToast(msg ?: "设置失败")
                                // Flipping the switch back runs on the UI thread, and the
                                // isPressed guard keeps it from sending the opposite request.
                                v.setChecked(!isChecked)
                            }
                        }
                    })
                }
            }.submit()
        }
        // The following entries only open child screens with the group id; most pass it as
        // "groupNo", the exit record screen as "group_id".
        wkVBinding.allowedInviterLayout.setOnClickListener {
            val intent = Intent(this, AllowedInviterActivity::class.java)
            intent.putExtra("groupNo", groupNo)
            startActivity(intent)
        }
        wkVBinding.inviteVerifyLayout.setOnClickListener {
            val intent = Intent(this, GroupInviteVerifyActivity::class.java)
            intent.putExtra("groupNo", groupNo)
            startActivity(intent)
        }
        wkVBinding.exitRecordLayout.setOnClickListener {
            val intent = Intent(this, GroupExitRecordActivity::class.java)
            intent.putExtra("group_id", groupNo)
            startActivity(intent)
        }
        wkVBinding.groupRobotLayout.setOnClickListener {
            val intent = Intent(this, GroupRobotActivity::class.java)
            intent.putExtra("groupNo", groupNo)
            startActivity(intent)
        }
        wkVBinding.roomFeeLayout.setOnClickListener {
            val intent = Intent(this, GroupRoomFeeSettingActivity::class.java)
            intent.putExtra("groupNo", groupNo)
            startActivity(intent)
        }
        wkVBinding.groupTagLayout.setOnClickListener {
            val intent = Intent(this, GroupTagListActivity::class.java)
            intent.putExtra("groupNo", groupNo)
            startActivity(intent)
        }
        wkVBinding.unclaimedTimeoutLayout.setOnClickListener {
            showUnclaimedTimeoutDialog()
        }
        wkVBinding.groupMemberPointsLayout.setOnClickListener {
            val intent = Intent(this, GroupMemberPointsActivity::class.java)
            intent.putExtra("groupNo", groupNo)
            startActivity(intent)
        }
        wkVBinding.groupPointStatsLayout.setOnClickListener {
            val intent = Intent(this, GroupPointStatsActivity::class.java)
            intent.putExtra("groupNo", groupNo)
            startActivity(intent)
        }
        wkVBinding.redPacketQuotaLayout.setOnClickListener {
            val intent = Intent(this, GroupRedPacketConfigActivity::class.java)
            intent.putExtra("groupNo", groupNo)
            startActivity(intent)
        }
        // These use whatever selfRole holds at the time this runs; updateViewsForRole sets the
        // same views again once the member record has been read.
        wkVBinding.roomFeeLayout.visibility = if (selfRole == 0) View.GONE else View.VISIBLE
        wkVBinding.unclaimedTimeoutLayout.visibility = if (selfRole == 0) View.GONE else View.VISIBLE
        wkVBinding.groupTagLayout.visibility = if (selfRole == 0) View.GONE else View.VISIBLE
        wkVBinding.groupMemberPointsLayout.visibility = if (selfRole == 0) View.GONE else View.VISIBLE
        wkVBinding.groupPointStatsLayout.visibility = if (selfRole == 0) View.GONE else View.VISIBLE
        // Red-packet quota is the one entry here shown only for role 1 rather than for every
        // non-zero role.
        wkVBinding.redPacketQuotaLayout.visibility = if (selfRole == 1) View.VISIBLE else View.GONE
        // The dialog callback passes 1 for the confirm button; only then is the group disbanded.
        wkVBinding.disbandBtn.setOnClickListener {
            DialogUtils.getInstance().showDialog(
                this@GroupManagerActivity,
                getString(R.string.disband_group),
                getString(R.string.disband_group_tips),
                true,
                "",
                getString(R.string.sure),
                0,
                resources.getColor(R.color.red, theme)
            ) { i: Int ->
                if (i == 1) {
                    GroupModel.getInstance().disbandGroup(groupNo) { code: Int, msg: String? ->
                        if (code.toShort() == 200.toShort()) {
                            // On success every "wk_exit_chat" endpoint is told to leave this
                            // group's chat before this screen closes.
                            EndpointManager.getInstance().invokeAll("wk_exit_chat", WKChannel(groupNo, WKChannelType.GROUP))
                            ToastUtils.getInstance().showToast(getString(R.string.disband_success))
                            finish()
                        } else {
                            ToastUtils.getInstance().showToast(msg)
                        }
                    }
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        // A missing extra becomes an empty string, so the lateinit field is always set before the
        // screen finishes.
        groupNo = intent.getStringExtra("groupNo") ?: ""
        if (TextUtils.isEmpty(groupNo)) {
            finish()
            return
        }
        title = getString(R.string.group_management)
        // Five avatars per row in the admin grid, including the add and remove tiles.
        wkVBinding.adminRecyclerView.layoutManager = GridLayoutManager(this, 5)
    }

    /**
     * Starts four independent loads; nothing orders them, so any callback may run before or after
     * the others.
     */
    private fun reloadData() {
        // The member lookup reads the local database off the main thread, then posts the result
        // back to the main thread.
        WKDBHelper.executeOffMain {
            val channelMembersManager = WKIM.getInstance().channelMembersManager
            val member = channelMembersManager.getMember(groupNo, WKChannelType.GROUP, ConfigHolder.getInstance().getUid())
            WKDBHelper.postToMain {
                // The activity may have been closed while the query ran; touching the binding then
                // is skipped.
                if (isFinishing || isDestroyed) {
                    return@postToMain
                }
                updateViewsForRole(member)
            }
        }
        // Only a 200 code with a non-null entity updates the cache and the switches; any other
        // result leaves both as they are.
        GroupModel.getInstance().getGroupEntity(groupNo) { code: Int, msg: String?, groupEntity: GroupEntity? ->
            if (code.toShort() == 200.toShort() && groupEntity != null) {
                group = groupEntity
                UiThreadRunner.runOnUiThread(this) {
                    wkVBinding.inviteSwitchView.setChecked(groupEntity.invite == 1)
                    wkVBinding.muteAllSwitchView.setChecked(groupEntity.forbidden == 1)
                    wkVBinding.forbidAddFriendSwitchView.setChecked(groupEntity.forbidden_add_friend == 1)
                    wkVBinding.allowViewHistorySwitchView.setChecked(groupEntity.allow_view_history_msg == 1)
                    wkVBinding.msgReceiptSwitchView.setChecked(groupEntity.receipt == 1)
                }
            }
        }
        // Load group config for red packet settings
        val redPacketService = ServiceFactory.getInstance().create(RedPacketService::class.java)
        // Fills the ad-block switch and the red-packet timeout label.
        GroupConfigLoader(redPacketService).load()
        val channelMembersManager = WKIM.getInstance().channelMembersManager
        // Loads page 1 with up to 1000 members and an empty search text, so only those members
        // feed the admin grid and the picker exclusion lists.
        channelMembersManager.getWithPageOrSearch(groupNo, WKChannelType.GROUP, "", 1, 1000) { list: List<WKChannelMember>?, _: Boolean ->
            members = list ?: ArrayList()
            val adminList = ArrayList<WKChannelMember>()
            for (member in members) {
                // Members with role 1 or 2 go into the admin grid, in the order the list returns
                // them.
                if (member.role == 2 || member.role == 1) {
                    adminList.add(member)
                }
            }
            // The own role is read from this same list: selfRole comes from a separate query in
            // this method that may not have finished yet.
            val isManager = members.any { it.memberUID == ConfigHolder.getInstance().getUid() && it.role == 1 }
            // Two placeholder members with uids "-1" and "-2" are added as the add and remove
            // tiles; MemberAdapter draws them as icons instead of users.
            if (isManager) {
                adminList.add(WKChannelMember().apply { memberUID = "-1" })
                adminList.add(WKChannelMember().apply { memberUID = "-2" })
            }
            // The adapter and its click handler are replaced on every load, so each click reads
            // the members list of the latest load.
            UiThreadRunner.runOnUiThread(this) {
                memberAdapter = MemberAdapter(adminList, isManager)
                wkVBinding.adminRecyclerView.adapter = memberAdapter
                // Tiles react only when selfRole is 1; with isManager true but selfRole still 0
                // because the other query has not finished, a tap does nothing.
                memberAdapter?.setOnItemClickListener { adapter, _, position ->
                    val member = adapter.getItem(position) as? WKChannelMember
                    if (member != null && member.memberUID == "-1" && selfRole == 1) {
                        val intent = Intent(this@GroupManagerActivity, ChooseContactsActivity::class.java)
                        intent.putExtra("singleChoose", true)
                        intent.putExtra("chooseBack", true)
                        intent.putExtra("type", 2)
                        intent.putExtra("groupId", groupNo)
                        // Builds a comma-separated list of role 1 and role 2 uids so existing
                        // admins cannot be picked again; with members A (role 1), B (role 2) and C
                        // (role 0) it is "A,B".
                        val unSelects = StringBuilder()
                        for (m in members) {
                            if (m.role == 2 || m.role == 1) {
                                if (unSelects.isNotEmpty()) unSelects.append(",")
                                unSelects.append(m.memberUID)
                            }
                        }
                        if (unSelects.isNotEmpty()) {
                            intent.putExtra("unSelectUids", unSelects.toString())
                        }
                        startActivityForResult(intent, 1002)
                    } else if (member != null && member.memberUID == "-2" && selfRole == 1) {
                        // Removal uses the same picker but hides everyone whose role is not 2,
                        // leaving only role 2 members to choose from.
                        val intent = Intent(this@GroupManagerActivity, ChooseContactsActivity::class.java)
                        intent.putExtra("singleChoose", true)
                        intent.putExtra("chooseBack", true)
                        intent.putExtra("type", 2)
                        intent.putExtra("groupId", groupNo)
                        val unVisibles = StringBuilder()
                        for (m in members) {
                            // For members A (role 1), B (role 2) and C (role 0) this yields "A,C",
                            // so only B can be picked.
                            if (m.role != 2) {
                                if (unVisibles.isNotEmpty()) unVisibles.append(",")
                                unVisibles.append(m.memberUID)
                            }
                        }
                        if (unVisibles.isNotEmpty()) {
                            intent.putExtra("unVisibleUIDs", unVisibles.toString())
                        }
                        // The picked uid comes back under request code 1003, where removal is
                        // confirmed before it is sent.
                        startActivityForResult(intent, 1003)
                    }
                }
            }
        }
    }

    /**
     * Wraps GroupModel.updateGroupSetting: a 200 code gives true, and anything else shows the
     * server message and gives false; a null callback only skips the report.
     */
    private fun updateGroupSetting(key: String, value: Int, onSuccess: ((Boolean) -> Unit)?) {
        GroupModel.getInstance().updateGroupSetting(groupNo, key, value) { code: Int, msg: String? ->
            if (code.toShort() == 200.toShort()) {
                onSuccess?.invoke(true)
            } else {
                ToastUtils.getInstance().showToast(msg)
                onSuccess?.invoke(false)
            }
        }
    }

    /**
     * Called on the main thread from reloadData once the local member record is read.
     */
    private fun updateViewsForRole(selfMember: WKChannelMember?) {
        // A null member record, for example when the current user is not found in this group
        // locally, counts as role 0 and hides all management entries except exit records.
        selfRole = selfMember?.role ?: 0
        // Transfer and disband are limited to role 1.
        wkVBinding.transferOwnerLayout.visibility = if (selfRole == 1) View.VISIBLE else View.GONE
        wkVBinding.disbandBtn.visibility = if (selfRole == 1) View.VISIBLE else View.GONE
        // 管理员、群主可见
        wkVBinding.roomFeeLayout.visibility = if (selfRole == 0) View.GONE else View.VISIBLE
        wkVBinding.unclaimedTimeoutLayout.visibility = if (selfRole == 0) View.GONE else View.VISIBLE
        // 标签管理：管理员、群主可见
        wkVBinding.groupTagLayout.visibility = if (selfRole == 0) View.GONE else View.VISIBLE
        // Allowed-inviter and invite-verify entries, like the receipt switch container below,
        // follow the same non-zero-role rule as the other shared entries.
        wkVBinding.allowedInviterLayout.visibility = if (selfRole == 0) View.GONE else View.VISIBLE
        wkVBinding.inviteVerifyLayout.visibility = if (selfRole == 0) View.GONE else View.VISIBLE
        // 退出记录对所有成员可见
        wkVBinding.exitRecordLayout.visibility = View.VISIBLE
        // 群成员积分管理：管理员、群主可见
        wkVBinding.groupMemberPointsLayout.visibility = if (selfRole == 0) View.GONE else View.VISIBLE
        // 积分统计排行：管理员、群主可见
        wkVBinding.groupPointStatsLayout.visibility = if (selfRole == 0) View.GONE else View.VISIBLE
        // 个人群红包配置：仅群主可见
        wkVBinding.redPacketQuotaLayout.visibility = if (selfRole == 1) View.VISIBLE else View.GONE
        wkVBinding.msgReceiptContainer.visibility = if (selfRole == 0) View.GONE else View.VISIBLE
    }

    /**
     * Handles the three contact-picker results; other request codes, a cancelled pick or a missing
     * "uid" extra do nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null) {
            val uid = data.getStringExtra("uid")
            if (uid != null) {
                // Ownership transfer asks for confirmation first, because on success this user
                // loses the owner role and the screen is closed.
                if (requestCode == 1001) {
                    DialogUtils.getInstance()
                        .showDialog(
                            this,
                            getString(R.string.message_tips),
                            getString(R.string.confirm_transfer_owner),
                            true,
                            getString(R.string.cancel),
                            getString(R.string.sure),
                            0,
                            0
                        ) { i: Int ->
                            if (i == 1) {
                                // The uid is the single contact picked in the picker opened with
                                // code 1001.
                                GroupModel.getInstance().transferGroupOwner(groupNo, uid) { code: Int, msg: String? ->
                                    if (code.toShort() == 200.toShort()) {
                                        ToastUtils.getInstance().showToastSuccess(getString(R.string.transfer_success))
                                        // After a transfer the group chat is exited through the
                                        // same endpoint used for disbanding.
                                        EndpointManager.getInstance().invokeAll("wk_exit_chat", WKChannel(groupNo, WKChannelType.GROUP))
                                        finish()
                                    } else {
                                        ToastUtils.getInstance().showToast(msg)
                                    }
                                }
                            }
                        }
                } else if (requestCode == 1002) {
                    // Adding an admin is sent straight away without a confirmation dialog, then
                    // the whole page reloads so the grid shows the new admin.
                    GroupModel.getInstance().addGroupManagers(groupNo, listOf(uid)) { code: Int, msg: String? ->
                        if (code.toShort() == 200.toShort()) {
                            ToastUtils.getInstance().showToastSuccess(getString(R.string.add_admin_success))
                            reloadData()
                        } else {
                            ToastUtils.getInstance().showToast(msg)
                        }
                    }
                } else if (requestCode == 1003) {
                    // Removal asks for confirmation with a red delete button before the request is
                    // sent.
                    DialogUtils.getInstance()
                        .showDialog(
                            this,
                            getString(R.string.message_tips),
                            getString(R.string.confirm_remove_admin),
                            true,
                            getString(R.string.cancel),
                            getString(R.string.delete),
                            0,
                            resources.getColor(R.color.red, theme)
                        ) { i: Int ->
                            if (i == 1) {
                                // On success reloadData rebuilds the member list, and with it the
                                // admin grid.
                                GroupModel.getInstance().removeGroupManagers(groupNo, listOf(uid)) { code: Int, msg: String? ->
                                    if (code.toShort() == 200.toShort()) {
                                        ToastUtils.getInstance().showToastSuccess(getString(R.string.remove_admin_success))
                                        reloadData()
                                    } else {
                                        ToastUtils.getInstance().showToast(msg)
                                    }
                                }
                            }
                        }
                }
            }
        }
    }

    /**
     * Draws group admins and the two placeholder tiles in the grid from item_group_member_layout.
     */
    class MemberAdapter internal constructor(data: MutableList<WKChannelMember>, private val isOwner: Boolean) : BaseQuickAdapter<WKChannelMember, BaseViewHolder>(
        R.layout.item_group_member_layout, data
    ) {
        /**
         * Rows are told apart only by memberUID: "-1" and "-2" are the add and remove tiles, any
         * other uid is drawn as a member.
         */
        override fun convert(holder: BaseViewHolder, item: WKChannelMember) {
            // Placeholder tiles show only the handler icon and hide the avatar and name layout.
            if (item.memberUID == "-1" || item.memberUID == "-2") {
                holder.setGone(R.id.handlerIv, false)
                holder.setGone(R.id.userLayout, true)
                if (item.memberUID == "-1") {
                    holder.setImageResource(R.id.handlerIv, R.mipmap.icon_chat_add)
                } else {
                    holder.setImageResource(R.id.handlerIv, R.mipmap.icon_chat_delete)
                }
            } else {
                // Real members show avatar and name and hide the handler icon.
                holder.setGone(R.id.handlerIv, true)
                holder.setGone(R.id.userLayout, false)
                holder.getView<AvatarView>(R.id.avatarView).apply {
                    setSize(50f)
                    showAvatar(item.memberUID, WKChannelType.PERSONAL, item.memberAvatarCacheKey)
                }
                // An empty or null remark falls back to the member's name.
                holder.getView<TextView>(R.id.nameTv).text =
                    if (TextUtils.isEmpty(item.memberRemark)) item.memberName else item.memberRemark
            }
        }
    }
}
