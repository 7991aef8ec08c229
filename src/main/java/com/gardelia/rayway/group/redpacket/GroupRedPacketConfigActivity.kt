/*
 * Manages one group's red-packet settings: it shows the pool balance and daily usage, saves two
 * on/off switches, opens related screens, and lets an admin recharge or reclaim a member's points.
 * initView reads groupNo and closes the screen when it is missing. Every request uses groupNo, so
 * it must be set before loadData or any listener runs. loadData sends two independent requests,
 * one for balances and one for switch states. The recharge and reclaim flow runs in this order: a
 * button sets mode, the member picker returns on request 1001, an amount sheet opens, a password
 * check runs, the request is sent, and then loadData repaints the screen.
 */
package com.gardelia.rayway.group.redpacket

import android.content.Intent
import android.text.TextUtils
import app.group.binding.GroupRedpacketConfigBinding
import com.chat.base.base.WKBaseActivity
import com.chat.base.base.WKBaseModel
import com.chat.base.net.HttpResponseListener
import com.chat.base.net.ServiceFactory
import com.chat.base.utils.ToastUtils
import com.chat.base.utils.UiThreadRunner
import com.chat.base.views.pwdview.PwdViewDialogs
import com.chat.uikit.redpacket.AmountInputBottomSheet
import com.chat.uikit.redpacket.CommonResp
import com.chat.uikit.redpacket.GroupAuthResp
import com.chat.uikit.redpacket.GroupConfigResp
import com.chat.uikit.redpacket.GroupMemberSelectActivity
import com.chat.uikit.redpacket.GroupRecallReviewActivity
import com.chat.uikit.redpacket.GroupRecordListActivity
import com.chat.uikit.redpacket.MemberRechargeReq
import com.chat.uikit.redpacket.RedPacketService
import com.chat.uikit.redpacket.UpdateGroupConfigReq
import com.chat.uikit.redpacket.isNoPasswordPayEnabled
import com.chat.uikit.redpacket.refreshNoPasswordPayCache
import com.gardelia.rayway.R

class GroupRedPacketConfigActivity : WKBaseActivity<GroupRedpacketConfigBinding>() {

    companion object {

    }

    /**
     * Group id read from the "groupNo" extra in initView and sent with every request and every
     * screen this one opens.
     */
    private lateinit var groupNo: String

    /**
     * Either "recharge_member" or "reclaim_member", set by startMemberSelect before the picker
     * opens; onActivityResult treats any value other than "recharge_member" as reclaim.
     */
    private var mode = ""
    /**
     * Filled from the picker result and read later, when rechargeMember or reclaimMember builds
     * its request, so a newer pick overwrites it.
     */
    private var memberId = ""
    private var memberName = ""

    override fun getViewBinding(): GroupRedpacketConfigBinding {
        return GroupRedpacketConfigBinding.inflate(layoutInflater)
    }

    override fun initData() {
        super.initData()
        loadData()
    }

    override fun initListener() {
        super.initListener()

        // Each switch sends only its own field; updateGroupConfig leaves the other fields null, so
        // one toggle never sends the other switch's value.
        wkVBinding.enableRedPacketSwitch.setOnCheckedChangeListener { _, isChecked ->
            updateGroupConfig(enableRedPacket = if (isChecked) 1 else 0)
        }
        wkVBinding.enableDelayedSwitch.setOnCheckedChangeListener { _, isChecked ->
            updateGroupConfig(enableDelayedRedPacket = if (isChecked) 1 else 0)
        }

        // The three target screens each take the group id under a different extra key ("group_id",
        // "groupNo", "group_no"), so each key must match what its target reads.
        wkVBinding.recallAuditEntryLayout.setOnClickListener {
            val intent = Intent(this, GroupRecallReviewActivity::class.java)
            intent.putExtra("group_id", groupNo)
            startActivity(intent)
        }

        wkVBinding.pointRecordEntryLayout.setOnClickListener {
            val intent = Intent(this, GroupRecordListActivity::class.java)
            intent.putExtra("groupNo", groupNo)
            startActivity(intent)
        }

        wkVBinding.blockedMemberEntryLayout.setOnClickListener {
            val intent = Intent(this, GroupRedPacketBlockActivity::class.java)
            intent.putExtra("group_no", groupNo)
            startActivity(intent)
        }

        wkVBinding.memberRechargeBtn.setOnClickListener { startMemberSelect("recharge_member") }
        wkVBinding.memberReclaimBtn.setOnClickListener { startMemberSelect("reclaim_member") }
    }

    /** The member picker answers request 1001 with member_id/member_name; mode says what follows. */
    private fun startMemberSelect(mode: String) {
        this.mode = mode
        val intent = Intent(this, GroupMemberSelectActivity::class.java)
        intent.putExtra("group_id", groupNo)
        startActivityForResult(intent, 1001)
    }

    override fun initView() {
        super.initView()
        // A missing extra becomes an empty string, which the check below treats the same as an
        // empty id.
        groupNo = intent.getStringExtra("groupNo") ?: ""
        if (TextUtils.isEmpty(groupNo)) {
            finish()
            return
        }

        setTitle(getString(R.string.redpacket_quota_auth))

    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelling the picker or returning no data does nothing, and mode keeps its last value
        // until the next button press.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            memberId = data.getStringExtra("member_id") ?: ""
            memberName = data.getStringExtra("member_name") ?: ""
            // An empty member_id stops the flow before the amount sheet opens, so no request is
            // sent.
            if (memberId.isNotEmpty()) {
                // For example, picking a member named Li after pressing the recharge button gives
                // the title "给 Li 充值", and the confirmed amount goes to rechargeMember.
                val title = if (mode == "recharge_member") {
                    "给 $memberName 充值"
                } else {
                    "回收 $memberName 积分"
                }
                showAmountInput(title) { amount ->
                    if (mode == "recharge_member") {
                        rechargeMember(amount)
                    } else {
                        reclaimMember(amount)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so it also runs when this screen returns from the picker and other
        // screens, before the next password check.
        refreshNoPasswordPayCache()
    }

    private fun loadData() {
        val service = ServiceFactory.getInstance().create(RedPacketService::class.java)
        // The balance request and the config request below start together and finish in any order;
        // each one only updates its own views.
        object : WKBaseModel() {
            fun send() = request(
                service.getGroupAuth(groupNo),
                object : HttpResponseListener<CommonResp<GroupAuthResp>> {
                    override fun onSuccess(result: CommonResp<GroupAuthResp>?) {
                        UiThreadRunner.runOnUi(this@GroupRedPacketConfigActivity) {
                            result?.data?.let { auth ->
                                wkVBinding.poolBalanceTv.text = String.format("%.2f", auth.pool_balance)
                                wkVBinding.dailyUsedTv.text = "${getString(R.string.redpacket_daily_used)}：${String.format("%.2f", auth.daily_used)}"
                            } ?: run {
                                wkVBinding.poolBalanceTv.text = "0.00"
                                wkVBinding.dailyUsedTv.text = "${getString(R.string.redpacket_daily_used)}：0.00"
                                ToastUtils.getInstance().showToast("该群未开通红包功能")
                            }
                        }
                    }

                    override fun onFail(code: Int, msg: String?) {
                        UiThreadRunner.runOnUi(this@GroupRedPacketConfigActivity) {
                            wkVBinding.poolBalanceTv.text = "0.00"
                            wkVBinding.dailyUsedTv.text = "${getString(R.string.redpacket_daily_used)}：0.00"
                            // Server messages that mention authorization or permission are
                            // replaced by the not-enabled notice, any other message is shown as
                            // is, and a null message falls back to a generic load error.
                            val errMsg = if (msg?.contains("未授权") == true || msg?.contains("权限") == true) {
                                "该群未开通红包功能"
                            } else {
                                msg ?: "余额加载失败"
                            }
                            ToastUtils.getInstance().showToast(errMsg)
                        }
                    }
                }
            )
        }.send()

        object : WKBaseModel() {
            fun send() = request(
                service.getGroupConfig(groupNo),
                object : HttpResponseListener<CommonResp<GroupConfigResp>> {
                    override fun onSuccess(result: CommonResp<GroupConfigResp>?) {
                        // A null reply or null data leaves the switches as they were and shows no
                        // toast.
                        if (result == null) return
                        val config = result.data ?: return
                        UiThreadRunner.runOnUi(this@GroupRedPacketConfigActivity) {
                            // Detach listeners so restoring the saved state does not send an update
                            wkVBinding.enableRedPacketSwitch.setOnCheckedChangeListener(null)
                            wkVBinding.enableDelayedSwitch.setOnCheckedChangeListener(null)
                            wkVBinding.enableRedPacketSwitch.isChecked = config.enable_red_packet == 1
                            wkVBinding.enableDelayedSwitch.isChecked = config.enable_delayed_red_packet == 1
                            // These listeners must match the ones set in initListener, or toggles
                            // after a load would behave differently from toggles before it.
                            wkVBinding.enableRedPacketSwitch.setOnCheckedChangeListener { _, isChecked ->
                                updateGroupConfig(enableRedPacket = if (isChecked) 1 else 0)
                            }
                            wkVBinding.enableDelayedSwitch.setOnCheckedChangeListener { _, isChecked ->
                                updateGroupConfig(enableDelayedRedPacket = if (isChecked) 1 else 0)
                            }
                        }
                    }

                    override fun onFail(code: Int, msg: String?) {
                        UiThreadRunner.runOnUi(this@GroupRedPacketConfigActivity) {
                            ToastUtils.getInstance().showToast("群配置加载失败")
                        }
                    }
                }
            )
        }.send()
    }

    private fun rechargeMember(amount: Double) {
        // The password is an empty string when no-password pay is on; otherwise it is the digits
        // entered in the dialog.
        verifyPayPassword { password ->
            val req = MemberRechargeReq(
                groupNo,
                memberId,
                amount,
                password,
                isNoPasswordPayEnabled()
            )
            val service = ServiceFactory.getInstance().create(RedPacketService::class.java)
            object : WKBaseModel() {
                fun send() = request(
                    service.rechargeMember(req),
                    object : HttpResponseListener<CommonResp<Any>> {
                        override fun onSuccess(result: CommonResp<Any>?) {
                            UiThreadRunner.runOnUi(this@GroupRedPacketConfigActivity) {
                                ToastUtils.getInstance().showToast("充值成功")
                                // Reloads both balances and switches so the pool balance shows the
                                // result of the recharge.
                                loadData()
                            }
                        }

                        override fun onFail(code: Int, msg: String?) {
                            UiThreadRunner.runOnUi(this@GroupRedPacketConfigActivity) {
                                ToastUtils.getInstance().showToast(msg ?: "充值失败")
                            }
                        }
                    }
                )
            }.send()
        }
    }

    private fun reclaimMember(amount: Double) {
        verifyPayPassword { password ->
            val req = MemberRechargeReq(
                groupNo,
                memberId,
                amount,
                password,
                isNoPasswordPayEnabled()
            )
            val service = ServiceFactory.getInstance().create(RedPacketService::class.java)
            object : WKBaseModel() {
                fun send() = request(
                    service.reclaimMember(req),
                    object : HttpResponseListener<CommonResp<Any>> {
                        override fun onSuccess(result: CommonResp<Any>?) {
                            UiThreadRunner.runOnUi(this@GroupRedPacketConfigActivity) {
                                ToastUtils.getInstance().showToast("回收成功")
                                loadData()
                            }
                        }

                        override fun onFail(code: Int, msg: String?) {
                            UiThreadRunner.runOnUi(this@GroupRedPacketConfigActivity) {
                                ToastUtils.getInstance().showToast(msg ?: "回收失败")
                            }
                        }
                    }
                )
            }.send()
        }
    }

    private fun showAmountInput(title: String, onConfirm: (Double) -> Unit) {
        val sheet = AmountInputBottomSheet()
        sheet.setTitle(title)
        sheet.setUnit("积分")
        sheet.setConfirmText("确认")
        sheet.setOnConfirmListener { amount ->
            if (amount > 0.0) {
                onConfirm(amount)
            } else {
                ToastUtils.getInstance().showToast("金额必须大于0")
            }
        }
        sheet.show(supportFragmentManager, "amount_input")
    }

    private fun verifyPayPassword(onConfirm: (String) -> Unit) {
        // When no-password pay is on, the dialog is skipped and onConfirm runs at once with an
        // empty password.
        if (isNoPasswordPayEnabled()) {
            onConfirm("")
            return
        }
        PwdViewDialogs.instance().show(
            this,
            getString(R.string.pay_password_title),
            getString(R.string.pay_password_content),
            "",
            object : PwdViewDialogs.PwdDialogListener {
                override fun onResult(numPwd: String) {
                    onConfirm(numPwd)
                }

                // Choosing forgot-password only shows a toast; onConfirm is not called, so the
                // pending recharge or reclaim is dropped.
                override fun forgetPwd() {
                    ToastUtils.getInstance().showToast("请联系客服重置支付密码")
                }
            }
        )
    }

    private fun updateGroupConfig(
        enableRedPacket: Int? = null,
        balanceMode: String? = null,
        enableDelayedRedPacket: Int? = null
    ) {
        // Only the arguments the caller passed are non-null; for example,
        // updateGroupConfig(enableDelayedRedPacket = 0) sends enable_red_packet and balance_mode
        // as null.
        val req = UpdateGroupConfigReq().apply {
            this.group_id = groupNo
            this.enable_red_packet = enableRedPacket
            this.balance_mode = balanceMode
            this.enable_delayed_red_packet = enableDelayedRedPacket
        }
        val service = ServiceFactory.getInstance().create(RedPacketService::class.java)
        object : WKBaseModel() {
            fun send() = request(
                service.updateGroupConfig(req),
                object : HttpResponseListener<CommonResp<Any>> {
                    override fun onSuccess(result: CommonResp<Any>?) {
                        UiThreadRunner.runOnUi(this@GroupRedPacketConfigActivity) {
                            ToastUtils.getInstance().showToast("设置已保存")
                        }
                    }

                    override fun onFail(code: Int, msg: String?) {
                        UiThreadRunner.runOnUi(this@GroupRedPacketConfigActivity) {
                            ToastUtils.getInstance().showToast(msg ?: "保存失败")
                            // On failure the switch the user flipped no longer matches the server,
                            // so loadData reloads the config and restores the saved state; on
                            // success no reload is needed.
                            loadData()
                        }
                    }
                }
            )
        }.send()
    }
}
