/*
 * Lets the user set or reset a 6-digit pay password in two steps. First the login password is
 * typed into editText and confirmed with the footer button, which hides that step and shows
 * confirmPasswordInput; finishing that input shows passwordInput for a repeat entry. A matching
 * repeat, or a footer click that passes the length and match checks, calls doSubmit. doSubmit
 * sends both the pay password and the login password to setPayPassword and closes the activity on
 * success. mode comes from the intent and changes only texts, and isSubmitting keeps one request
 * in flight at a time.
 */
package com.chat.uikit.redpacket

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.chat.base.base.WKBaseActivity
import com.chat.base.base.WKBaseModel
import com.chat.base.net.HttpResponseListener
import com.chat.base.net.ServiceFactory
import com.chat.base.utils.ToastUtils
import app.ui.binding.PayPasswordBinding

class SetSafeCodeActivity : WKBaseActivity<PayPasswordBinding>() {

    companion object {
        /**
         * MODE_RESET only changes titles and hints; both modes send the same setPayPassword
         * request.
         */
        const val MODE_SET = 0
        const val MODE_RESET = 1
        const val EXTRA_MODE = "mode"
    }

    var mode = MODE_SET
    /**
     * Holds the digits from confirmPasswordInput, the first pay password entry; secondPassword
     * holds the repeat from passwordInput.
     */
    private var firstPassword = ""
    private var secondPassword = ""
    private var isSubmitting = false
    var service: RedPacketService = ServiceFactory.getInstance().createService(RedPacketService::class.java)

    override fun setTitle(titleTv: TextView) {
        titleTv.text = if (mode == MODE_RESET) "重置支付密码" else "设置支付密码"
    }

    override fun getViewBinding(): PayPasswordBinding {
        return PayPasswordBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so mode is already set when the base activity's creation
        // runs and setTitle picks the matching text.
        mode = intent.getIntExtra(EXTRA_MODE, MODE_SET)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        super.initView()

        // Initial state shows only the login password step (detailLayout); both 6-digit inputs
        // stay hidden until the footer is pressed.
        wkVBinding.detailLayout.visibility = View.VISIBLE
        wkVBinding.confirmPasswordInput.visibility = View.GONE
        wkVBinding.titleText.visibility = View.GONE
        wkVBinding.passwordInput.visibility = View.GONE
        wkVBinding.footerText.text = "下一步"

        if (mode == MODE_RESET) {
            wkVBinding.amountText.text = "重置支付密码"
            wkVBinding.hintText.text = "请输入登录密码验证身份，然后设置新的6位数字支付密码"
        } else {
            wkVBinding.amountText.text = "设置支付密码"
            wkVBinding.hintText.text = "请输入登录密码验证身份，然后设置6位数字支付密码"
        }

        wkVBinding.confirmPasswordInput.setOnTextChangedListener { text ->
            firstPassword = text
        }

        // Finishing the first entry reveals the repeat input and moves focus to it.
        wkVBinding.confirmPasswordInput.setOnInputFinishListener { text ->
            firstPassword = text
            wkVBinding.titleText.visibility = View.VISIBLE
            wkVBinding.passwordInput.visibility = View.VISIBLE
            wkVBinding.passwordInput.requestInputFocus()
        }

        wkVBinding.passwordInput.setOnTextChangedListener { text ->
            secondPassword = text
        }

        wkVBinding.passwordInput.setOnInputFinishListener { text ->
            secondPassword = text
            // On a mismatch only the repeat entry is cleared; the first entry is kept, so the user
            // re-enters just the second one.
            if (text != firstPassword) {
                wkVBinding.messageText.text = "两次输入的密码不一致，请重新输入"
                wkVBinding.passwordInput.clear()
                secondPassword = ""
                return@setOnInputFinishListener
            }
            wkVBinding.messageText.text = ""
            doSubmit(text)
        }

        wkVBinding.footerText.setOnClickListener {
            // First step: verify the login password, then switch to the pay password input
            if (wkVBinding.confirmPasswordInput.visibility == View.GONE) {
                val loginPwd = wkVBinding.editText.text.toString().trim()
                if (loginPwd.isEmpty()) {
                    wkVBinding.messageText.text = "请输入登录密码"
                    return@setOnClickListener
                }
                wkVBinding.messageText.text = ""
                wkVBinding.detailLayout.visibility = View.GONE
                wkVBinding.confirmPasswordInput.visibility = View.VISIBLE
                wkVBinding.amountText.text = if (mode == MODE_RESET) "请设置新的6位数字支付密码" else "请设置6位数字支付密码"
                wkVBinding.hintText.text = ""
                wkVBinding.footerText.text = "确认设置"
                wkVBinding.confirmPasswordInput.requestInputFocus()
                return@setOnClickListener
            }

            if (isSubmitting) return@setOnClickListener

            val pwd = firstPassword
            val confirm = secondPassword

            if (pwd.length != 6) {
                wkVBinding.messageText.text = "请输入6位支付密码"
                return@setOnClickListener
            }
            // The repeat checks apply only once passwordInput is shown; before that, a 6-digit
            // first entry alone passes and is submitted.
            if (wkVBinding.passwordInput.visibility == View.VISIBLE && confirm.length != 6) {
                wkVBinding.messageText.text = "请再次输入确认密码"
                return@setOnClickListener
            }
            if (wkVBinding.passwordInput.visibility == View.VISIBLE && pwd != confirm) {
                wkVBinding.messageText.text = "两次输入的密码不一致"
                return@setOnClickListener
            }

            wkVBinding.messageText.text = ""
            doSubmit(pwd)
        }

        wkVBinding.confirmPasswordInput.requestInputFocus()
    }

    private fun doSubmit(password: String) {
        // Guards both submit paths, the repeat input finishing and the footer click, against
        // sending twice.
        if (isSubmitting) return
        isSubmitting = true
        // Kept so the footer label can be restored in either callback.
        val originalText = wkVBinding.footerText.text.toString()
        wkVBinding.footerText.isEnabled = false
        wkVBinding.footerText.text = "设置中..."

        // Read again here because editText keeps its text after detailLayout is hidden.
        val loginPwd = wkVBinding.editText.text.toString().trim()

        val model = object : WKBaseModel() {
            fun submit() {
                val body = hashMapOf<String, String>(
                    "password" to password,
                    "login_pwd" to loginPwd
                )
                request(service.setPayPassword(body), object : HttpResponseListener<CommonResp<Any>> {
                    override fun onSuccess(result: CommonResp<Any>?) {
                        isSubmitting = false
                        wkVBinding.footerText.isEnabled = true
                        wkVBinding.footerText.text = originalText
                        // A null result counts as status 0 and so as failure; only 1 or 200 count
                        // as success, which shows a toast and closes the screen.
                        val status = result?.status ?: 0
                        if (status == 1 || status == 200) {
                            val msg = if (mode == MODE_RESET) "支付密码重置成功" else "支付密码设置成功"
                            ToastUtils.getInstance().showToast(msg)
                            finish()
                        } else {
                            val msg = result?.msg
                            wkVBinding.messageText.text = if (msg.isNullOrBlank()) "操作失败" else msg!!
                        }
                    }

                    override fun onFail(code: Int, msg: String?) {
                        isSubmitting = false
                        wkVBinding.footerText.isEnabled = true
                        wkVBinding.footerText.text = originalText
                        // Failure restores the footer the same way onSuccess does, then shows the
                        // error text, or a generic retry message when msg is blank.
                        wkVBinding.messageText.text = if (msg.isNullOrBlank()) "请求失败，请稍后重试" else msg!!
                    }
                })
            }
        }
        model.submit()
    }
}
