/*
 * Lets the user move pool points for one group: extract them to the personal account, recharge the
 * pool, or recharge or reclaim a member's points. A pool action goes from its button to
 * showAmountDialog, then showPayPasswordDialog, then doOperation, which sends the matching request
 * and finishes the screen on success. A member action first passes through startMemberSelect and
 * the member picker. onActivityResult then continues with showAmountDialog, using the
 * currentOperationType and selectedMemberId saved across that round trip. hasPayPassword is filled
 * in asynchronously by loadAccount, and checkPayPassword uses it to gate each flow.
 */
package com.chat.uikit.redpacket

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.chat.base.base.WKBaseActivity
import com.chat.base.base.WKBaseModel
import com.chat.base.net.HttpResponseListener
import com.chat.base.net.ServiceFactory
import com.chat.base.utils.ToastUtils
import com.chat.uikit.R

import app.ui.binding.SettingsRowBinding

/**
 * 群积分池管理 — 提取/回充/成员充值与回收
 */
class GroupPoolDetailActivity : WKBaseActivity<SettingsRowBinding>() {

    private val service: RedPacketService = ServiceFactory.getInstance().createService(RedPacketService::class.java)

    /**
     * Set from the intent in initView. All four requests built in doOperation use it.
     */
    private lateinit var groupId: String
    private lateinit var groupName: String
    private var poolBalance = 0.0
    private var quotaTier = 0
    /**
     * Stays false until getAccount answers. Until then, a tap counts as having no pay password
     * unless no-password pay is enabled.
     */
    var hasPayPassword = false

    /**
     * Held across the member picker round trip, because onActivityResult gets only the member
     * back.
     */
    private var currentOperationType = ""
    private var selectedMemberId = ""
    private var selectedMemberName = ""

    companion object {
        /**
         * The request code onActivityResult checks to recognise the member picker's result.
         */
        const val REQUEST_SELECT_MEMBER = 1001
    }

    private fun doOperation(type: String, amount: Double, password: String) {
        // The no-password flag is sent together with the password in every request type.
        val useNoPwd = isNoPasswordPayEnabled()
        // extract and recharge_pool send a PoolOperationReq. The member types send a
        // MemberRechargeReq carrying selectedMemberId. Any other type returns without sending a
        // request.
        val single = when (type) {
            "extract" -> service.extractFromPool(PoolOperationReq(groupId, amount, password, useNoPwd))
            "recharge_member" -> service.rechargeMember(MemberRechargeReq(groupId, selectedMemberId, amount, password, useNoPwd))
            "reclaim_member" -> service.reclaimMember(MemberRechargeReq(groupId, selectedMemberId, amount, password, useNoPwd))
            "recharge_pool" -> service.rechargeToPool(PoolOperationReq(groupId, amount, password, useNoPwd))
            else -> return
        }
        object : WKBaseModel() {
            fun submit() {
                request(single, object : HttpResponseListener<CommonResp<Any>> {
                    override fun onSuccess(result: CommonResp<Any>?) {
                        // Only status 1 counts as success. Finishing returns to the opening
                        // screen; if that is GroupPoolActivity, its onResume reloads the balances.
                        if (result != null && result.status == 1) {
                            ToastUtils.getInstance().showToastSuccess("操作成功")
                            finish()
                        } else {
                            ToastUtils.getInstance().showToast(result?.msg ?: "操作失败")
                        }
                    }
                    override fun onFail(code: Int, msg: String?) {
                        ToastUtils.getInstance().showToast(msg ?: "请求失败")
                    }
                })
            }
        }.submit()
    }

    private fun loadAccount() {
        object : WKBaseModel() {
            fun load() {
                request(service.getAccount(), object : HttpResponseListener<UserAccountResp> {
                    override fun onSuccess(result: UserAccountResp?) {
                        if (result != null) hasPayPassword = result.has_pay_password == 1
                    }
                    override fun onFail(code: Int, msg: String?) {}
                })
            }
        }.load()
    }

    private fun showAmountDialog(type: String, title: String) {
        // 成员充值/回收在选择成员前已校验支付密码
        if (type != "recharge_member" && type != "reclaim_member" && !checkPayPassword()) return

        val et = EditText(this)
        et.hint = "请输入金额"
        et.inputType = android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL

        AlertDialog.Builder(this)
            .setTitle(title)
            .setView(et)
            .setPositiveButton("确认") { _, _ ->
                val amount = et.text.toString().toDoubleOrNull() ?: 0.0
                if (amount <= 0) {
                    ToastUtils.getInstance().showToast("请输入有效金额")
                    return@setPositiveButton
                }
                showPayPasswordDialog(type, amount)
            }
            .setNegativeButton("取消", null)
            .show()
    }

    private fun showPayPasswordDialog(type: String, amount: Double) {
        val subtitle = when (type) {
            "extract" -> "提取到个人账户"
            "recharge_member" -> "给成员充值"
            "reclaim_member" -> "回收成员积分"
            "recharge_pool" -> "回充到群池"
            else -> ""
        }
        // The sheet title is the amount with two decimals plus the unit, e.g. 5 gives "5.00 积分".
        // The subtitle is empty for an unknown type.
        val sheet = PaymentPasswordBottomSheet.newInstance(
            "${String.format("%.2f", amount)} 积分",
            subtitle,
            "积分"
        )
        // The sheet is dismissed before the request goes out, so after a failure only a toast
        // remains and the user must start again.
        sheet.setOnPasswordCompleteListener { password ->
            sheet.dismiss()
            doOperation(type, amount, password)
        }
        sheet.show(supportFragmentManager, "pay_password")
    }

    private fun startMemberSelect(type: String) {
        if (!checkPayPassword()) return
        // Saved only after the check passes, so a redirect to password setup leaves the previous
        // value in place.
        currentOperationType = type
        val intent = Intent(this, GroupMemberSelectActivity::class.java)
        intent.putExtra("group_id", groupId)
        startActivityForResult(intent, REQUEST_SELECT_MEMBER)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SELECT_MEMBER && resultCode == RESULT_OK && data != null) {
            // Missing extras become empty strings, and an empty member id ends the flow without a
            // dialog.
            selectedMemberId = data.getStringExtra("member_id") ?: ""
            selectedMemberName = data.getStringExtra("member_name") ?: ""
            if (selectedMemberId.isNotEmpty()) {
                // Any type other than recharge_member gets the reclaim wording.
                val desc = if (currentOperationType == "recharge_member") {
                    "给 $selectedMemberName 充值"
                } else {
                    "回收 $selectedMemberName 积分"
                }
                showAmountDialog(currentOperationType, desc)
            }
        }
    }

    private fun checkPayPassword(): Boolean {
        // Passes if a pay password exists or no-password pay is enabled. Otherwise the user is
        // sent to SetPayPasswordActivity and the current action stops.
        if (!hasPayPassword && !isNoPasswordPayEnabled()) {
            ToastUtils.getInstance().showToast("请先设置支付密码")
            startActivity(Intent(this, SetPayPasswordActivity::class.java))
            return false
        }
        return true
    }

    override fun setTitle(titleTv: TextView) {
        titleTv.text = intent.getStringExtra("group_name") ?: ""
    }

    override fun getViewBinding(): SettingsRowBinding {
        return SettingsRowBinding.inflate(layoutInflater)
    }

    override fun initView() {
        super.initView()
        // Missing extras fall back to "" or 0, so the screen still opens. The keys match what
        // GroupPoolActivity puts in.
        groupId = intent.getStringExtra("group_id") ?: ""
        groupName = intent.getStringExtra("group_name") ?: ""
        poolBalance = intent.getDoubleExtra("pool_balance", 0.0)
        quotaTier = intent.getIntExtra("quota_tier", 0)

        findViewById<TextView>(R.id.tv_pool_balance).text = String.format("%.2f", poolBalance)
        findViewById<TextView>(R.id.tv_quota_tier).text = "额度档位: $quotaTier"

        findViewById<LinearLayout>(R.id.btn_extract).setOnClickListener {
            showAmountDialog("extract", "提取到个人账户")
        }
        findViewById<LinearLayout>(R.id.btn_recharge_pool).setOnClickListener {
            showAmountDialog("recharge_pool", "回充到群池")
        }

        findViewById<LinearLayout>(R.id.btn_recharge_member).visibility = View.GONE
        findViewById<LinearLayout>(R.id.btn_reclaim_member).visibility = View.GONE
        findViewById<LinearLayout>(R.id.btn_recharge_member).setOnClickListener { startMemberSelect("recharge_member") }
        findViewById<LinearLayout>(R.id.btn_reclaim_member).setOnClickListener { startMemberSelect("reclaim_member") }

        // Runs last and asynchronously, so the buttons already respond before hasPayPassword is
        // known.
        loadAccount()
    }
}
