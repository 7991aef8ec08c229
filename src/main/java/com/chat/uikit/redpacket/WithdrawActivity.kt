/*
 * This is the withdrawal form. The submit button checks the amount, account and name, checks that
 * a pay password exists or that password-free payment is on, stores the inputs and opens a
 * password sheet. The entered password then sends applyWithdraw, and WithdrawSubmitCallback
 * handles the result. getAccount refreshes hasPayPassword in initView and again in onRestart, so
 * coming back from SetPayPasswordActivity updates it; the flag is false until the first response.
 */
package com.chat.uikit.redpacket

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.chat.base.base.WKBaseActivity
import com.chat.base.base.WKBaseModel
import com.chat.base.net.ServiceFactory
import com.chat.base.utils.ToastUtils
import com.chat.uikit.R
import app.ui.binding.WithdrawBinding

/**
 * 钱包提现页面
 *
 * ## 业务流程
 *
 * 1. **进入页面**：调用 [RedPacketService.getAccount] 获取账户信息，
 *    读取 has_pay_password 判断是否已设置支付密码。
 * 2. **输入金额 + 收款账号 + 真实姓名**：
 *    - 金额校验：不能为空、不能<=0
 *    - 收款账号、真实姓名：不能为空
 * 3. **点击「提交」**：
 *    - 未设置支付密码且未开启免密支付 → 跳转 [SetPayPasswordActivity] 先设置密码
 *    - 否则 → 弹出 [PaymentPasswordBottomSheet] 输入支付密码
 * 4. **提交提现申请**：调用 [RedPacketService.applyWithdraw]，传入支付密码及免密支付开关
 * 5. **提交成功**（status=1）：提示「提现申请已提交」后关闭页面。
 *    提交失败：显示返回的错误 msg。
 */
class WithdrawActivity : WKBaseActivity<WithdrawBinding>() {

    private val service: RedPacketService = ServiceFactory.getInstance().createService(RedPacketService::class.java)

    /**
     * Only WithdrawAccountCallback writes this flag.
     */
    internal var hasPayPassword = false
    /**
     * These fields keep the inputs that passed the checks, so the sheet's listener submits the
     * checked values rather than whatever the fields hold later.
     */
    private var currentAmount = 0.0
    private var currentAccount = ""
    private var currentName = ""

    override fun getViewBinding(): WithdrawBinding {
        return WithdrawBinding.inflate(layoutInflater)
    }

    override fun setTitle(titleTv: TextView) {
        titleTv.text = "提现"
    }

    override fun initView() {
        super.initView()

        val etAmount = findViewById<EditText>(R.id.et_amount)
        val etAccount = findViewById<EditText>(R.id.et_zfb_account)
        val etName = findViewById<EditText>(R.id.et_real_name)
        val btnSubmit = findViewById<TextView>(R.id.btn_submit)

        btnSubmit.setOnClickListener {
            // Empty or unparseable text becomes 0.0, which the next check rejects. For example, ""
            // or "abc" shows the invalid-amount toast.
            val amount = etAmount.text.toString().toDoubleOrNull() ?: 0.0
            val account = etAccount.text.toString()
            val name = etName.text.toString()

            if (amount <= 0) {
                ToastUtils.getInstance().showToast("请输入有效金额")
                return@setOnClickListener
            }
            // Only emptiness is checked here, so an account or name made only of spaces passes.
            if (account.isEmpty() || name.isEmpty()) {
                ToastUtils.getInstance().showToast("请填写完整信息")
                return@setOnClickListener
            }

            // The user is sent to set a password only when both checks are false. With
            // password-free payment on, the password sheet is still shown.
            if (!hasPayPassword && !isNoPasswordPayEnabled()) {
                ToastUtils.getInstance().showToast("请先设置支付密码")
                startActivity(Intent(this, SetPayPasswordActivity::class.java))
                return@setOnClickListener
            }

            currentAmount = amount
            currentAccount = account
            currentName = name
            showPayPasswordDialog()
        }

        loadAccount()
    }

    /**
     * Reloads the account whenever the activity returns to the foreground, for example after a
     * password has been set.
     */
    override fun onRestart() {
        super.onRestart()
        loadAccount()
    }

    private fun showPayPasswordDialog() {
        val sheet = PaymentPasswordBottomSheet.newInstance(
            "¥ ${String.format("%.2f", currentAmount)}",
            "钱包提现",
            "提现到支付宝"
        )
        // The sheet is dismissed first, then the stored inputs and the entered password are
        // submitted.
        sheet.setOnPasswordCompleteListener { password ->
            sheet.dismiss()
            doWithdraw(currentAmount, currentAccount, currentName, password)
        }
        sheet.show(supportFragmentManager, "pay_password")
    }

    private fun doWithdraw(amount: Double, account: String, name: String, password: String) {
        object : WKBaseModel() {
            fun submit() {
                // isNoPasswordPayEnabled() is read again at send time and sent as the request's
                // last field.
                request(
                    service.applyWithdraw(
                        WithdrawReq(amount, account, name, password, isNoPasswordPayEnabled())
                    ),
                    WithdrawSubmitCallback(this@WithdrawActivity)
                )
            }
        }.submit()
    }

    private fun loadAccount() {
        object : WKBaseModel() {
            fun load() {
                request(service.getAccount(), WithdrawAccountCallback(this@WithdrawActivity))
            }
        }.load()
    }
}
