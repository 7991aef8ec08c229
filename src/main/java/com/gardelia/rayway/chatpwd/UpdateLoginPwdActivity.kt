/*
 * Lets the user change their login password: three password fields are read, checked on the
 * device, and sent to the server as a JSON body through UserService. Each text change re-evaluates
 * whether the confirm button is enabled, while a tap on it runs the stricter checks in
 * submitChange and shows the first failing rule in errorTipTv. A passing submit hands the trimmed
 * values to UpdatePwdModel, whose callbacks write back into this activity's views. onCreate must
 * inflate the layout before initView binds the lateinit views, and initListener must run after
 * that.
 */
package com.gardelia.rayway.chatpwd

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.ui.statusbar.SystemBarUtils
import com.chat.base.base.WKBaseModel
import com.chat.base.net.HttpResponseListener
import com.chat.base.net.ServiceFactory
import com.chat.base.net.entity.CommonResponse
import com.chat.base.utils.ToastUtils
import com.chat.base.views.swipeback.SwipeBackActivity
import com.chat.uikit.user.service.UserService
import com.google.gson.JsonObject
import com.gardelia.rayway.R

class UpdateLoginPwdActivity : SwipeBackActivity() {
    // 返回图标
    private lateinit var backIv: AppCompatImageView

    // 标题
    private lateinit var titleTv:TextView

    // 大大的标题
    private lateinit var bigTitleTv:TextView

    private lateinit var oldPwdEt: EditText

    private lateinit var newPwdEt: EditText

    private lateinit var confirmNewPwdEt: EditText

    /**
     * Shared by local validation and server errors; whichever message was written last stays
     * shown.
     */
    private lateinit var errorTipTv: TextView

    private lateinit var confirmBtn: Button

    /**
     * Created with the activity and reached by UpdatePwdModel through its activity reference.
     */
    private val userService = ServiceFactory.getInstance().createService(UserService::class.java)

    /**
     * 提交修改
     */
    private fun submitChange() {
        // All three values are trimmed, so leading and trailing spaces are neither counted in the
        // length check nor sent.
        val oldPwd = oldPwdEt.text.toString().trim()
        val newPwd = newPwdEt.text.toString().trim()
        val confirmPwd = confirmNewPwdEt.text.toString().trim()

        // The length check runs first, so "abc" with a different confirmation still shows the
        // length error; "abc123" (6) and a 16-character password pass, while 17 characters are
        // rejected.
        if (newPwd.length < 6 || newPwd.length > 16) {
            errorTipTv.text = getString(R.string.pwd_length_error)
            return
        }

        if (newPwd != confirmPwd) {
            errorTipTv.text = getString(R.string.new_pwd_not_match)
            return
        }
        // Runs only after length and confirmation have passed, so it compares the old password
        // with an already valid new one.
        if (oldPwd == newPwd) {
            errorTipTv.text = getString(R.string.new_pwd_same_as_old)
            return
        }

        errorTipTv.text = ""
        // A new model is built for each tap that passes validation.
        val model = UpdatePwdModel(oldPwd, newPwd, this)
        model.updatePassword()
    }

    /**
     * Being nested, it can read the activity's private userService and errorTipTv.
     */
    private class UpdatePwdModel(
        private val oldPassword: String,
        private val newPassword: String,
        private val activity: UpdateLoginPwdActivity
    ) : WKBaseModel() {
        fun updatePassword() {
            val jsonObject = JsonObject()
            jsonObject.addProperty("old_password", oldPassword)
            jsonObject.addProperty("new_password", newPassword)
            // The JSON body carries just the two fields old_password and new_password.
            val call = activity.userService.updatePassword(jsonObject)
            request(call,object : HttpResponseListener<CommonResponse> {
                override fun onSuccess(result: CommonResponse) {
                    activity.errorTipTv.text = ""
                    ToastUtils.getInstance().showToast(activity.getString(R.string.login_pwd_update_success))
                    // On success the tip is cleared, a toast is shown, and the screen closes.
                    activity.finish()
                }

                override fun onFail(code: Int, msg: String?) {
                    // Falls back to the local failure string when the server gives no message.
                    activity.errorTipTv.text = msg ?: activity.getString(R.string.login_pwd_update_fail)
                }
            })
        }

    }

    /**
     * 监听器
     */
    private fun initListener() {
        backIv.setOnClickListener {
            finish()
        }

        // 所有输入框变化时，更新按钮状态
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Any of the three fields changing recomputes the button state from all three.
                updateConfirmButton()
            }
        }

        oldPwdEt.addTextChangedListener(textWatcher)
        newPwdEt.addTextChangedListener(textWatcher)
        confirmNewPwdEt.addTextChangedListener(textWatcher)

        // 注册确认按钮点击事件
        confirmBtn.setOnClickListener {
            submitChange()           // 调用提交修改
        }
    }

    // 更新确认按钮可用状态
    private fun updateConfirmButton() {
        // Until the first text change, the button keeps whatever state the layout gives it.
        val oldPwd = oldPwdEt.text.toString().trim()
        val newPwd = newPwdEt.text.toString().trim()
        val confirmPwd = confirmNewPwdEt.text.toString().trim()

        // 所有输入框都不为空，且新密码和确认密码长度满足6位以上 → 按钮可用（透明度1）
        val enabled = oldPwd.isNotEmpty() && newPwd.length >= 6 && confirmPwd.length >= 6
        confirmBtn.isEnabled = enabled                // 设置可用状态
        // The threshold here is looser than submitChange: a 20-character new password enables the
        // button, and the tap then shows the length error.
        confirmBtn.alpha = if (enabled) 1.0f else 0.3f // 可用时不透明，不可用时透明但可见
    }

    /**
     * Must run after setContentView, since every lookup here targets the inflated layout.
     */
    private fun initView() {
        backIv = findViewById(R.id.backIv)
        titleTv = findViewById(R.id.titleTv)
        bigTitleTv = findViewById(R.id.bigTitleTv)
        oldPwdEt = findViewById(R.id.oldPwdEt)
        newPwdEt = findViewById(R.id.newPwdEt)
        confirmNewPwdEt = findViewById(R.id.confirmNewPwdEt)
        errorTipTv = findViewById(R.id.errorTipTv)
        confirmBtn = findViewById(R.id.confirmBtn)

        // 适配状态栏，让顶部占位区域高度等于状态栏高度
        val statusBarHeight = SystemBarUtils.getStatusBarHeight(this)
        // The placeholder is optional; if the layout lacks it, the status-bar height is not
        // applied.
        findViewById<View>(R.id.statusBarPlaceholder)?.let { statusBar ->
            statusBar.layoutParams = statusBar.layoutParams.apply { height = statusBarHeight }
        }

        // 标题文字
        titleTv.text = getString(R.string.login_pwd)
        bigTitleTv.text = getString(R.string.update_login_pwd)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both status-bar settings are applied before the content view is set.
        window?.let {
            // 1. 状态栏透明：标题栏延伸到屏幕顶部
            SystemBarUtils.setTransparentStatusBar(it)
            // 2. 状态栏深色文字（适配浅色背景）
            SystemBarUtils.setDarkStatusBar(it)
        }
        setContentView(R.layout.act_update_login_pwd)

        initView()
        initListener()
    }
}
