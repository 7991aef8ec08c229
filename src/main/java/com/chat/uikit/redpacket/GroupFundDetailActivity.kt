/*
 * Shows one group's pool balance and quota tier as received by intent, and runs four point
 * operations: extract, recharge the pool, recharge a member and reclaim from a member. A pool
 * operation goes from its button to the amount dialog, then the payment password sheet, then
 * doOperation. A member operation first round-trips through GroupMemberSelectActivity, and
 * currentOperationType and selectedMemberId carry its state across that trip. loadAccount sets
 * hasPayPassword at start, and checkPayPassword reads it before any dialog opens. A reply with
 * status 1 closes the screen.
 */
package com.chat.uikit.redpacket

import android.app.AlertDialog
import android.content.Intent
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.binding.SettingsRowBinding
import com.chat.base.base.WKBaseActivity
import com.chat.base.base.WKBaseModel
import com.chat.base.net.HttpResponseListener
import com.chat.base.net.ServiceFactory
import com.chat.base.utils.ToastUtils
import com.chat.uikit.R

class GroupFundDetailActivity : WKBaseActivity<SettingsRowBinding>() {

    companion object {
        /**
         * onActivityResult matches on this code to tell a member-selection result apart from other
         * results.
         */
        const val REQUEST_SELECT_MEMBER = 1001
    }

    private val service = ServiceFactory.getInstance().createService(RedPacketService::class.java)
    private lateinit var groupId: String
    private lateinit var groupName: String
    private var poolBalance: Double = 0.0
    private var quotaTier: Int = 0
    /**
     * Stays false until loadAccount succeeds. A tap before the reply arrives, or after a failed
     * load, is therefore treated as having no pay password unless isNoPasswordPayEnabled returns
     * true.
     */
    private var hasPayPassword = false

    /**
     * Set by startMemberSelect. The selected member fields are set by onActivityResult, and
     * doOperation reads them only for member types.
     */
    private var currentOperationType: String = ""
    private var selectedMemberId: String = ""
    private var selectedMemberName: String = ""

    override fun setTitle(titleTv: android.widget.TextView) {
        titleTv.text = intent.getStringExtra("group_name") ?: ""
    }

    override fun getViewBinding(): SettingsRowBinding {
        return SettingsRowBinding.inflate(layoutInflater)
    }

    override fun initView() {
        super.initView()
        groupId = intent.getStringExtra("group_id") ?: ""
        groupName = intent.getStringExtra("group_name") ?: ""
        poolBalance = intent.getDoubleExtra("pool_balance", 0.0)
        quotaTier = intent.getIntExtra("quota_tier", 0)

        // These values come from the intent and are not reloaded on this screen.
        findViewById<TextView>(R.id.tv_pool_balance).text = String.format("%.2f", poolBalance)
        findViewById<TextView>(R.id.tv_quota_tier).text = "额度档位: $quotaTier"

        findViewById<LinearLayout>(R.id.btn_extract).setOnClickListener {
            showAmountDialog("extract", "提取到个人账户")
        }
        findViewById<LinearLayout>(R.id.btn_recharge_pool).setOnClickListener {
            showAmountDialog("recharge_pool", "回充到群池")
        }
        // The member buttons are hidden, but their listeners are still attached, so making the
        // buttons visible again enables the member flow.
        findViewById<LinearLayout>(R.id.btn_recharge_member).visibility = android.view.View.GONE
        findViewById<LinearLayout>(R.id.btn_reclaim_member).visibility = android.view.View.GONE
        findViewById<LinearLayout>(R.id.btn_recharge_member).setOnClickListener { startMemberSelect("recharge_member") }
        findViewById<LinearLayout>(R.id.btn_reclaim_member).setOnClickListener { startMemberSelect("reclaim_member") }

        loadAccount()
    }

    private fun loadAccount() {
        object : WKBaseModel() {
            fun load() {
                request(service.getAccount(), object : HttpResponseListener<UserAccountResp> {
                    override fun onSuccess(result: UserAccountResp?) {
                        if (result != null) {
                            hasPayPassword = result.has_pay_password == 1
                        }
                    }
                    override fun onFail(code: Int, msg: String?) {}
                })
            }
        }.load()
    }

    /**
     * Returns true when a pay password exists or isNoPasswordPayEnabled is true. Otherwise it
     * shows a toast, opens SetSafeCodeActivity and returns false, so the caller stops.
     */
    private fun checkPayPassword(): Boolean {
        if (!hasPayPassword && !isNoPasswordPayEnabled()) {
            ToastUtils.getInstance().showToast("请先设置支付密码")
            startActivity(Intent(this@GroupFundDetailActivity, SetSafeCodeActivity::class.java))
            return false
        }
        return true
    }

    private fun showAmountDialog(type: String, title: String) {
        // Member types skip the check here because startMemberSelect already ran it before
        // selection.
        if (type != "recharge_member" && type != "reclaim_member") {
            if (!checkPayPassword()) return
        }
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
                } else {
                    showPayPasswordDialog(type, amount)
                }
            }
            .setNegativeButton("取消", null)
            .show()
    }

    private fun showPayPasswordDialog(type: String, amount: Double) {
        val amountStr = "${String.format("%.2f", amount)} 积分"
        val operationDesc = when (type) {
            "extract" -> "提取到个人账户"
            "recharge_member" -> "给成员充值"
            "reclaim_member" -> "回收成员积分"
            "recharge_pool" -> "回充到群池"
            else -> ""
        }
        val bottomSheet = PaymentPasswordBottomSheet.newInstance(amountStr, operationDesc, "积分")
        // The sheet is dismissed before the request is sent, and the entered password is passed on
        // unchanged.
        bottomSheet.setOnPasswordCompleteListener { password: String ->
            bottomSheet.dismiss()
            doOperation(type, amount, password)
        }
        bottomSheet.show(supportFragmentManager, "pay_password")
    }

    private fun startMemberSelect(type: String) {
        if (!checkPayPassword()) return
        currentOperationType = type
        val intent = android.content.Intent(this@GroupFundDetailActivity, GroupMemberSelectActivity::class.java)
        intent.putExtra("group_id", groupId)
        startActivityForResult(intent, REQUEST_SELECT_MEMBER)
    }

    /**
     * Acts only on this request code with RESULT_OK and a non-empty member_id. A cancel leaves the
     * selection and the screen unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SELECT_MEMBER && resultCode == RESULT_OK) {
            data?.let {
                selectedMemberId = it.getStringExtra("member_id") ?: ""
                selectedMemberName = it.getStringExtra("member_name") ?: ""
                if (selectedMemberId.isNotEmpty()) {
                    // Any type other than recharge_member gets the reclaim title.
                    val confirmTitle = when (currentOperationType) {
                        "recharge_member" -> "给 $selectedMemberName 充值"
                        else -> "回收 $selectedMemberName 积分"
                    }
                    showAmountDialog(currentOperationType, confirmTitle)
                }
            }
        }
    }

    /**
     * The type picks both the endpoint and the request body. Pool operations send only groupId,
     * and member operations also send selectedMemberId. An unknown type returns without sending
     * anything. The no-password flag is read again at send time rather than reused from the
     * earlier check.
     */
    private fun doOperation(type: String, amount: Double, password: String) {
        val isNoPayPass = isNoPasswordPayEnabled()
        val call = when (type) {
            "extract" -> service.extractFromPool(PoolOperationReq(groupId, amount, password, isNoPayPass))
            "recharge_pool" -> service.rechargeToPool(PoolOperationReq(groupId, amount, password, isNoPayPass))
            "recharge_member" -> service.rechargeMember(MemberRechargeReq(groupId, selectedMemberId, amount, password, isNoPayPass))
            "reclaim_member" -> service.reclaimMember(MemberRechargeReq(groupId, selectedMemberId, amount, password, isNoPayPass))
            else -> return
        }

        object : WKBaseModel() {
            fun submit() {
                request(call, object : HttpResponseListener<CommonResp<Any>> {
                    override fun onSuccess(result: CommonResp<Any>?) {
                        // Only status 1 counts as success and closes the screen. Any other status,
                        // or a null body, shows the server message or a fallback text and keeps
                        // the screen open so the user can try again.
                        if (result?.status == 1) {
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
}
