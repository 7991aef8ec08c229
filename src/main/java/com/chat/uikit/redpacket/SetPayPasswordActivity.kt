/*
 * Checks the user's login password and then takes a six-digit pay password entered twice, and
 * posts both to the red-packet service to set or reset the pay password. The stages are tracked
 * only by which views are visible: a footer click hides the login-password layout and shows the
 * first pay-password input, and finishing that input reveals the confirmation input. Both the
 * confirmation's finish listener and a second-stage footer click can call doSubmit, and
 * isSubmitting keeps one request in flight. mode changes only titles, hints and the success
 * message; the request body is the same for both modes.
 */
package com.chat.uikit.redpacket

import android.os.Bundle
import android.widget.TextView
import com.chat.base.base.WKBaseActivity
import com.chat.base.base.WKBaseModel
import com.chat.base.net.HttpResponseListener
import com.chat.base.net.ServiceFactory
import com.chat.base.utils.ToastUtils
import app.ui.binding.PayPasswordBinding

class SetPayPasswordActivity : WKBaseActivity<PayPasswordBinding>() {

    companion object {
        const val EXTRA_MODE = "mode" // 0=设置, 1=重置
        const val MODE_SET = 0
        const val MODE_RESET = 1
    }

    /**
     * Holds the intent value, or MODE_SET when the extra is missing; any value other than
     * MODE_RESET is shown as the set flow.
     */
    var mode = MODE_SET
    /**
     * Latest text of confirmPasswordInput, the first pay-password entry, kept in sync by both its
     * change and finish listeners.
     */
    private var firstPassword = ""
    /**
     * Latest text of passwordInput, the confirmation entry; reset to empty on a mismatch.
     */
    private var secondPassword = ""
    val service = ServiceFactory.getInstance().createService(RedPacketService::class.java)
    /**
     * Set in doSubmit and cleared in both response callbacks, so a second submit path cannot start
     * a duplicate request.
     */
    var isSubmitting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so mode already holds the intent value while the base class
        // runs its setup.
        mode = intent.getIntExtra(EXTRA_MODE, MODE_SET)
        super.onCreate(savedInstanceState)
    }

    override fun getViewBinding(): PayPasswordBinding {
        return PayPasswordBinding.inflate(layoutInflater)
    }

    override fun setTitle(titleTv: TextView) {
        if (mode == MODE_RESET) {
            titleTv.text = "重置支付密码"
        } else {
            titleTv.text = "设置支付密码"
        }
    }

    override fun initView() {
        super.initView()

        // 阶段1：只显示登录密码
        wkVBinding.detailLayout.visibility = android.view.View.VISIBLE   // 登录密码输入
        wkVBinding.confirmPasswordInput.visibility = android.view.View.GONE      // 新密码输入（隐藏）
        wkVBinding.titleText.visibility = android.view.View.GONE      // "确认支付密码"标签（隐藏）
        wkVBinding.passwordInput.visibility = android.view.View.GONE      // 确认密码输入（隐藏）
        wkVBinding.footerText.text = "下一步"  // 改为"下一步"

        if (mode == MODE_RESET) {
            wkVBinding.amountText.text = "重置支付密码"
            wkVBinding.hintText.text = "请输入登录密码验证身份，然后设置新的6位数字支付密码"
        } else {
            wkVBinding.amountText.text = "设置支付密码"
            wkVBinding.hintText.text = "请输入登录密码验证身份，然后设置6位数字支付密码"
        }

        // 新密码输入监听
        wkVBinding.confirmPasswordInput.setOnTextChangedListener { text ->
            firstPassword = text
        }
        // Completing the first entry reveals the confirmation input; firstPassword is kept, so a
        // later mismatch only needs the confirmation retyped.
        wkVBinding.confirmPasswordInput.setOnInputFinishListener { password ->
            firstPassword = password
            // 第一次密码输入完成，切换到确认阶段
            wkVBinding.titleText.visibility = android.view.View.VISIBLE
            wkVBinding.passwordInput.visibility = android.view.View.VISIBLE
            wkVBinding.passwordInput.requestInputFocus()
        }

        // 确认密码输入监听
        wkVBinding.passwordInput.setOnTextChangedListener { text ->
            secondPassword = text
        }
        wkVBinding.passwordInput.setOnInputFinishListener { password ->
            secondPassword = password
            // 输入完成，校验并提交
            if (password != firstPassword) {
                wkVBinding.messageText.text = "两次输入的密码不一致，请重新输入"
                wkVBinding.passwordInput.clear()
                secondPassword = ""
                return@setOnInputFinishListener
            }
            wkVBinding.messageText.text = ""
            doSubmit(password)
        }

        wkVBinding.footerText.setOnClickListener {
            // 如果在第一阶段（登录密码阶段）
            if (wkVBinding.confirmPasswordInput.visibility == android.view.View.GONE) {
                val loginPwd = wkVBinding.editText.text.toString().trim()
                if (loginPwd.isEmpty()) {
                    wkVBinding.messageText.text = "请输入登录密码"
                    return@setOnClickListener
                }
                // 登录密码不为空，切换到第二阶段（新密码输入）
                wkVBinding.messageText.text = ""
                wkVBinding.detailLayout.visibility = android.view.View.GONE
                wkVBinding.confirmPasswordInput.visibility = android.view.View.VISIBLE
                wkVBinding.amountText.text = if (mode == MODE_RESET) "请设置新的6位数字支付密码" else "请设置6位数字支付密码"
                wkVBinding.hintText.text = ""
                wkVBinding.footerText.text = "确认设置"
                wkVBinding.confirmPasswordInput.requestInputFocus()
                return@setOnClickListener
            }

            // 第二阶段提交
            if (isSubmitting) return@setOnClickListener
            val pw1 = firstPassword
            val pw2 = secondPassword
            // A length check alone; the digits themselves are left to the input view.
            if (pw1.length != 6) {
                wkVBinding.messageText.text = "请输入6位支付密码"
                return@setOnClickListener
            }
            // These two checks run only once the confirmation input is shown, so while it is still
            // hidden pw1 is submitted without a second entry.
            if (wkVBinding.passwordInput.visibility == android.view.View.VISIBLE && pw2.length != 6) {
                wkVBinding.messageText.text = "请再次输入确认密码"
                return@setOnClickListener
            }
            if (wkVBinding.passwordInput.visibility == android.view.View.VISIBLE && pw1 != pw2) {
                wkVBinding.messageText.text = "两次输入的密码不一致"
                return@setOnClickListener
            }
            wkVBinding.messageText.text = ""
            doSubmit(pw1)
        }

        // 聚焦新密码输入框
        wkVBinding.confirmPasswordInput.requestInputFocus()
    }

    /**
     * Shows the busy state, sends the new pay password with the trimmed login password, and
     * restores the footer in either callback.
     */
    private fun doSubmit(password: String) {
        if (isSubmitting) return
        isSubmitting = true
        // Captured before the busy text is set, so the callbacks restore "确认设置" rather than
        // "设置中...".
        val originalText = wkVBinding.footerText.text.toString()
        wkVBinding.footerText.isEnabled = false
        wkVBinding.footerText.text = "设置中..."

        // 获取登录密码
        val loginPwd = wkVBinding.editText.text.toString().trim()

        object : WKBaseModel() {
            fun submit() {
                val params = hashMapOf(
                    "password" to password,
                    "login_pwd" to loginPwd
                )
                request(service.setPayPassword(params), object : HttpResponseListener<CommonResp<Any>> {
                    override fun onSuccess(result: CommonResp<Any>?) {
                        isSubmitting = false
                        wkVBinding.footerText.isEnabled = true
                        wkVBinding.footerText.text = originalText
                        // Either status code counts as success; anything else, including a null
                        // result, shows the server message or a generic failure.
                        if (result?.status == 1 || result?.status == 200) {
                            val msg = if (mode == MODE_RESET) "支付密码重置成功" else "支付密码设置成功"
                            ToastUtils.getInstance().showToastSuccess(msg)
                            finish()
                        } else {
                            val msg = result?.msg
                            wkVBinding.messageText.text = if (msg.isNullOrBlank()) "操作失败" else msg
                        }
                    }

                    // Transport or HTTP failure leaves the activity open so the user can retry
                    // with the same entries.
                    override fun onFail(code: Int, msg: String?) {
                        isSubmitting = false
                        wkVBinding.footerText.isEnabled = true
                        wkVBinding.footerText.text = originalText
                        wkVBinding.messageText.text = if (msg.isNullOrBlank()) "请求失败，请稍后重试" else msg
                    }
                })
            }
        }.submit()
    }
}
