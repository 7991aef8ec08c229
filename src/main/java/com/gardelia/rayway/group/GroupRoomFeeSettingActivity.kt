/*
 * Lets a group's room fee be viewed, set or turned off through RedPacketService. The group id
 * comes from the intent, and the current config is loaded to prefill the amount and receiver. The
 * receiver's display name comes from the local group-member cache, with a user lookup as fallback.
 * Picking a receiver opens a contact chooser whose result arrives in onActivityResult. Saving and
 * disabling each send an UpdateGroupConfigReq; nested callbacks switch to the UI thread, update
 * the shared receiverUid/receiverName fields and views, and close the screen on success.
 */
package com.gardelia.rayway.group

import android.content.Intent
import android.text.TextUtils
import com.chat.base.base.WKBaseActivity
import com.chat.base.base.WKBaseModel
import com.chat.base.net.HttpResponseListener
import com.chat.base.net.ServiceFactory
import com.chat.base.utils.ToastUtils
import com.chat.base.utils.UiThreadRunner
import com.chat.uikit.contacts.ChooseContactsActivity
import com.chat.uikit.enity.UserInfo
import com.chat.uikit.redpacket.CommonResp
import com.chat.uikit.redpacket.GroupConfigResp
import com.chat.uikit.redpacket.RedPacketService
import com.chat.uikit.redpacket.UpdateGroupConfigReq
import com.chat.uikit.user.service.UserService
import com.gardelia.rayway.R
import com.lorvevan.wukongim.WKIM
import com.lorvevan.wukongim.entity.WKChannelType
import app.group.binding.GroupRoomFeeSettingBinding

class GroupRoomFeeSettingActivity :
    WKBaseActivity<GroupRoomFeeSettingBinding>() {

    private lateinit var groupNo: String
    /**
     * An empty value means no receiver is chosen. It is set from the chooser result or the loaded
     * config and reset by a successful disable.
     */
    private var receiverUid: String = ""
    /**
     * Used only for the label text; the uid is what gets sent.
     */
    private var receiverName: String = ""

    private val redPacketService = ServiceFactory.getInstance().create(RedPacketService::class.java)

    override fun getViewBinding(): GroupRoomFeeSettingBinding =
        GroupRoomFeeSettingBinding.inflate(layoutInflater)

    override fun initView() {
        super.initView()
        groupNo = intent.getStringExtra("groupNo") ?: ""
        // Every request and the chooser need the group id, so a missing or empty extra closes the
        // screen.
        if (TextUtils.isEmpty(groupNo)) { finish(); return }
        setTitle(getString(R.string.room_fee_setting))
    }

    override fun initData() {
        super.initData()
        loadGroupConfig()
    }

    override fun initListener() {
        super.initListener()
        wkVBinding.receiverLayout.setOnClickListener {
            val intent = Intent(this, ChooseContactsActivity::class.java)
            intent.putExtra("singleChoose", true)
            intent.putExtra("chooseBack", true)
            intent.putExtra("type", 2)
            intent.putExtra("groupId", groupNo)
            // Request code 1001 is the only code onActivityResult acts on.
            startActivityForResult(intent, 1001)
        }
        wkVBinding.saveButton.setOnClickListener { saveRoomFee() }
        wkVBinding.disableButton.setOnClickListener { clearRoomFee() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled chooser, empty data or any other request code leaves the current receiver
        // unchanged.
        if (resultCode == RESULT_OK && data != null && requestCode == 1001) {
            val uid = data.getStringExtra("uid")
            if (uid != null) {
                // Without a "name" extra the uid itself becomes the label, so the field is never
                // left blank after a pick.
                val name = data.getStringExtra("name") ?: uid
                receiverUid = uid
                receiverName = name
                wkVBinding.receiverNameText.text = receiverName
                // The dark colour marks a chosen receiver; after a disable the label is reset to
                // grey #999999.
                wkVBinding.receiverNameText.setTextColor(android.graphics.Color.parseColor("#333333"))
            }
        }
    }

    private fun loadGroupConfig() {
        // The anonymous WKBaseModel is only a way to reach its request helper; the response is
        // handled by GroupConfigCallback.
        object : WKBaseModel() {
            fun load() {
                request(redPacketService.getGroupConfig(groupNo), GroupConfigCallback(this@GroupRoomFeeSettingActivity))
            }
        }.load()
    }

    private fun saveRoomFee() {
        // Blank, non-numeric, zero and negative input all get the same hint toast and send
        // nothing. For example, " 12.5 " is trimmed and sent as 12.5, "0" parses to 0.0 and is
        // rejected, and "abc" parses to null and is rejected.
        val amountStr = wkVBinding.amountEdit.text.toString().trim()
        if (amountStr.isEmpty()) {
            ToastUtils.getInstance().show(getString(R.string.room_fee_amount_hint))
            return
        }
        val amount = amountStr.toDoubleOrNull()
        if (amount == null || amount <= 0) {
            ToastUtils.getInstance().show(getString(R.string.room_fee_amount_hint))
            return
        }
        val req = UpdateGroupConfigReq().apply {
            group_id = groupNo
            room_fee_amount = amount
            // When no receiver is chosen, null is sent here, while clearRoomFee sends an empty
            // string instead.
            room_fee_receiver_uid = receiverUid.ifEmpty { null }
        }
        object : WKBaseModel() {
            fun submit() {
                request(redPacketService.updateGroupConfig(req), SaveFeeCallback(this@GroupRoomFeeSettingActivity))
            }
        }.submit()
    }

    private fun clearRoomFee() {
        // Disabling sends amount 0.0 and an empty receiver uid without reading or checking the
        // form.
        val req = UpdateGroupConfigReq().apply {
            group_id = groupNo
            room_fee_amount = 0.0
            room_fee_receiver_uid = ""
        }
        object : WKBaseModel() {
            fun submit() {
                request(redPacketService.updateGroupConfig(req), DisableFeeCallback(this@GroupRoomFeeSettingActivity))
            }
        }.submit()
    }

    // ─── HTTP Callbacks ─────────────────────────────────────────────────────────

    companion object {
        /**
         * On success it clears the stored receiver and the form, then finishes. On failure it only
         * shows a toast, so the screen stays open.
         */
        private class DisableFeeCallback(
            private val activity: GroupRoomFeeSettingActivity
        ) : HttpResponseListener<CommonResp<Any>> {
            private fun showSaveFailure(s: String?, activity: GroupRoomFeeSettingActivity) {
            var msg = s
            // A null server message falls back to the generic save_failed text.
            msg = msg ?: activity.getString(R.string.save_failed)
            ToastUtils.getInstance().show(msg)
            }
            
            private fun showDisableSuccess(activity: GroupRoomFeeSettingActivity) {
            activity.receiverUid = ""
            activity.receiverName = ""
            activity.wkVBinding.amountEdit.setText("")
            activity.wkVBinding.receiverNameText.text = ""
            activity.wkVBinding.receiverNameText.setTextColor(android.graphics.Color.parseColor("#999999"))
            ToastUtils.getInstance().show(activity.getString(R.string.room_fee_disable_success))
            activity.finish()
            }

            override fun onSuccess(result: CommonResp<Any>) {
                // The response may arrive off the main thread, and every step below touches views,
                // so it is posted to the UI thread first.
                UiThreadRunner.runOnUiThread(activity) {
                    showDisableSuccess(activity)
                }
            }
            override fun onFail(code: Int, msg: String?) {
                UiThreadRunner.runOnUiThread(activity) {
                    showSaveFailure(msg, activity)
                }
            }
        }

        /**
         * Fills the form from the loaded config. A failed load does nothing, which leaves the
         * empty form ready for input.
         */
        private class GroupConfigCallback(
            private val activity: GroupRoomFeeSettingActivity
        ) : HttpResponseListener<CommonResp<GroupConfigResp>> {
            private fun applyGroupConfig(config: GroupConfigResp, activity: GroupRoomFeeSettingActivity) {
            // A zero or negative stored amount, as left by a disable, keeps the field empty
            // instead of showing "0.0".
            if (config.room_fee_amount > 0) {
                activity.wkVBinding.amountEdit.setText(config.room_fee_amount.toString())
            }
            val rUid = config.room_fee_receiver_uid
            // An empty stored receiver leaves the label at its layout default.
            if (rUid.isNotEmpty()) {
                activity.receiverUid = rUid
                val uid = activity.receiverUid

                val channelMembersManager = WKIM.getInstance().channelMembersManager
                // This lookup completes asynchronously, so its callback checks isFinishing and
                // isDestroyed before touching views of a screen that may already be closed.
                channelMembersManager.fetchMemberAsync(
                    activity.groupNo,
                    WKChannelType.GROUP,
                    uid
                ) { member ->
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        // A null member or a member without a name falls through to a user lookup,
                        // which resolves the label in MemberNameCallback.
                        if (member?.memberName != null && member.memberName.isNotEmpty()) {
                            activity.receiverName = member.memberName
                            activity.wkVBinding.receiverNameText.text = activity.receiverName
                            activity.wkVBinding.receiverNameText.setTextColor(android.graphics.Color.parseColor("#333333"))
                        } else {
                            // No member name stored locally, look up the user instead
                            UserService.getInstance().getUserInfo(uid, activity.groupNo,
                                MemberNameCallback(uid, activity))
                        }
                    }
                }
            }
            }

            override fun onSuccess(result: CommonResp<GroupConfigResp>) {
                // A response without data is dropped before the UI hop, so the form stays empty.
                val config = result.data ?: return
                UiThreadRunner.runOnUiThread(activity) {
                    applyGroupConfig(config, activity)
                }
            }
            override fun onFail(code: Int, msg: String?) {}
        }

        /**
         * s is the receiver uid, kept as the last-resort display name.
         */
        private class MemberNameCallback(
            private val s: String,
            private val activity: GroupRoomFeeSettingActivity
        ) : UserService.OnUserInfoListener {
            private fun showReceiverName(activity: GroupRoomFeeSettingActivity) {
            activity.wkVBinding.receiverNameText.text = activity.receiverName
            activity.wkVBinding.receiverNameText.setTextColor(android.graphics.Color.parseColor("#333333"))
            }
            override fun onResult(code: Int, msg: String?, userInfo: UserInfo?) {
                // The name is picked in order: group member name, then user name, then the uid.
                // For example, a user with no group alias but name "Ann" shows "Ann". The field is
                // written on the callback's thread, before the hop to the UI thread.
                activity.receiverName = userInfo?.group_member?.name ?: userInfo?.name ?: s
                UiThreadRunner.runOnUiThread(activity) {
                    showReceiverName(activity)
                }
            }
        }

        /**
         * On success it shows a toast and closes the screen. On failure the entered amount and
         * receiver stay in place so the user can retry.
         */
        private class SaveFeeCallback(
            private val activity: GroupRoomFeeSettingActivity
        ) : HttpResponseListener<CommonResp<Any>> {
            private fun showSaveFailure(s: String?, activity: GroupRoomFeeSettingActivity) {
            var msg = s
            msg = msg ?: activity.getString(R.string.save_failed)
            // A null server message falls back to the generic save_failed text.
            ToastUtils.getInstance().show(msg)
            }
            private fun showSaveSuccess(activity: GroupRoomFeeSettingActivity) {
            ToastUtils.getInstance().show(activity.getString(R.string.save_success))
            activity.finish()
            }
            override fun onSuccess(result: CommonResp<Any>) {
                UiThreadRunner.runOnUiThread(activity) {
                    showSaveSuccess(activity)
                }
            }
            override fun onFail(code: Int, msg: String?) {
                UiThreadRunner.runOnUiThread(activity) {
                    showSaveFailure(msg, activity)
                }
            }
        }
    }
}
