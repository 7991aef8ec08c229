/*
 * Collects the login password and a six-digit chat password entered twice, checks them, and
 * submits them to the user service. On success it caches the hashed password, and if a channel was
 * passed in, it switches chat_pwd_on to 1 for that group or contact. onCreate reads the mode,
 * channel_id and channel_type extras before it binds the views, attaches the listeners and sets
 * the titles, because the later steps depend on those views and on mode. Each edit in any of the
 * three fields re-evaluates the confirm button, which leads to submitPassword, then SubmitModel,
 * then SubmitCallback, and that callback reaches back into the activity's views and fields.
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
import com.chat.base.net.ResultCallback
import com.chat.base.net.ServiceFactory
import com.chat.base.net.entity.CommonResponse
import com.chat.base.utils.MD5Utils
import com.chat.base.utils.ToastUtils
import com.chat.base.views.swipeback.SwipeBackActivity
import com.chat.uikit.contacts.service.ContactsService
import com.chat.uikit.group.service.GroupModel
import com.chat.uikit.user.service.UserService
import com.google.gson.JsonObject
import com.gardelia.rayway.R
import com.lorvevan.wukongim.entity.WKChannelType

/**
 * 设置/修改聊天密码页
 * - mode=0 首次设置：输入登录密码+新聊天密码+确认密码
 * - mode=1 修改模式：先验证登录密码
 */
class SetChatPasswordActivity : SwipeBackActivity() {

    /**
     * A value of 1 means changing an existing password; any other value means first-time setup,
     * which differs only in the title, subtitle and success toast.
     */
    private var mode = 0
    /**
     * Null or empty means the password applies to the whole account, and no channel setting is
     * switched on after the submit succeeds.
     */
    private var channelId: String? = null
    private var channelType: Byte = 0

    private lateinit var backButton: AppCompatImageView
    private lateinit var titleView: TextView
    private lateinit var bigTitleView: TextView
    private lateinit var subTitleView: TextView
    private lateinit var loginPwdEdit: EditText
    private lateinit var chatPwdEdit: EditText
    private lateinit var confirmChatPwdEdit: EditText
    private lateinit var errorTipView: TextView
    private lateinit var confirmButton: Button
    /**
     * SubmitModel reaches this service through the activity to build the updateChatPwd request.
     */
    private val userService = ServiceFactory.getInstance().createService(UserService::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.let {
            SystemBarUtils.setTransparentStatusBar(it)
            SystemBarUtils.setDarkStatusBar(it)
        }
        setContentView(R.layout.act_set_chat_password)
        mode = intent.getIntExtra("mode", 0)
        channelId = intent.getStringExtra("channel_id")
        channelType = intent.getByteExtra("channel_type", WKChannelType.PERSONAL)
        initView()
        initListener()
        updateTitles()
    }

    private fun initView() {
        backButton = findViewById(R.id.backIv)
        titleView = findViewById(R.id.titleTv)
        bigTitleView = findViewById(R.id.bigTitleTv)
        subTitleView = findViewById(R.id.subTitleTv)
        loginPwdEdit = findViewById(R.id.loginPwdEt)
        chatPwdEdit = findViewById(R.id.chatPwdEt)
        confirmChatPwdEdit = findViewById(R.id.confirmChatPwdEt)
        errorTipView = findViewById(R.id.errorTipTv)
        confirmButton = findViewById(R.id.confirmBtn)
        // 状态栏沉浸式适配
        val sbh = SystemBarUtils.getStatusBarHeight(this)
        findViewById<View>(R.id.statusBarPlaceholder)?.let { v -> v.layoutParams = v.layoutParams.apply { height = sbh } }
        // 动态设置hint
        val appName = getString(R.string.app_name)
        // The format string for the hint receives the app name as its argument.
        loginPwdEdit.hint = String.format(getString(R.string.input_login_pwd_hint), appName)
    }

    private fun initListener() {
        backButton.setOnClickListener { onBackClicked() }
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // All three fields share one watcher, so editing any of them recomputes the button
            // state.
            override fun afterTextChanged(s: Editable?) {
                updateConfirmButton()
            }
        }
        loginPwdEdit.addTextChangedListener(watcher)
        chatPwdEdit.addTextChangedListener(watcher)
        confirmChatPwdEdit.addTextChangedListener(watcher)
        confirmButton.setOnClickListener { onConfirmClicked() }
    }

    private fun onBackClicked() {
        finish()
    }

    private fun updateTitles() {
        if (mode == 1) {
            // 修改聊天密码模式
            titleView.text = getString(R.string.reset_chat_pwd)
            bigTitleView.text = getString(R.string.verify_login_pwd)
            subTitleView.text = getString(R.string.chat_pwd_reset_tips)
        } else {
            // 首次设置聊天密码
            titleView.text = getString(R.string.chat_pwd)
            bigTitleView.text = getString(R.string.verify_login_pwd)
            subTitleView.text = getString(R.string.chat_pwd_set_tips)
        }
    }

    private fun updateConfirmButton() {
        val loginPwd = loginPwdEdit.text.toString().trim()
        val pwd = chatPwdEdit.text.toString().trim()
        val confirm = confirmChatPwdEdit.text.toString().trim()
        // Only lengths are checked here, after trimming. For example, '12a456' enables the button
        // but is rejected later by the digit check in submitPassword, while '12345' keeps the
        // button disabled at 0.3 alpha.
        val enabled = loginPwd.isNotEmpty() && pwd.length == 6 && confirm.length == 6
        confirmButton.isEnabled = enabled
        confirmButton.alpha = if (enabled) 1.0f else 0.3f
    }

    private fun onConfirmClicked() {
        submitPassword()
    }

    private fun submitPassword() {
        val loginPwd = loginPwdEdit.text.toString().trim()
        val chatPwd = chatPwdEdit.text.toString().trim()
        val confirmChatPwd = confirmChatPwdEdit.text.toString().trim()
        // 校验6位数字
        if (!Regex("^\\d{6}$").matches(chatPwd)) {
            errorTipView.text = getString(R.string.chat_pwd_must_6_digit)
            return
        }
        // Both values are compared after trimming, so '123456' and '123456 ' match, while '123456'
        // against '123457' shows the mismatch tip and sends nothing.
        if (chatPwd != confirmChatPwd) {
            errorTipView.text = getString(R.string.chat_pwd_not_match)
            return
        }
        // Clears any earlier error before the request starts. The login password gets no further
        // check here beyond the button's non-empty condition.
        errorTipView.text = ""
        // 调用接口
        val model = SubmitModel(chatPwd, loginPwd, this)
        model.submitChatPwd()
    }

    // 提交成功后自动开启聊天密码
    private fun enableChatPwd() {
        // Returns without a request when no channel was passed; the success callback already skips
        // this call for an empty id.
        val channelId = channelId ?: return
        val callback = object : ResultCallback {
            override fun onResult(code: Int, msg: String?) {
                // Only a failure shows a toast; a success shows nothing.
                if (code.toShort() != 200.toShort()) {
                    ToastUtils.getInstance().show(msg ?: "开启聊天密码失败")
                }
            }
        }
        if (channelType == WKChannelType.GROUP) {
            GroupModel.getInstance().updateGroupSetting(channelId, "chat_pwd_on", 1, callback)
        } else {
            ContactsService.getInstance().updateSetting(channelId, "chat_pwd_on", 1, callback)
        }
    }

    class SubmitModel(private val chatPwd: String, private val loginPwd: String, private val activity: SetChatPasswordActivity) : WKBaseModel() {
        fun submitChatPwd() {
            val jsonElement = JsonObject()
            // The chat password is hashed with the current uid appended, so '123456' with uid 'u1'
            // digests '123456u1'. The login password is sent as typed.
            val md5ChatPwd = MD5Utils.digest(chatPwd + com.chat.base.config.ConfigHolder.getInstance().getUid())
            jsonElement.addProperty("chat_pwd", md5ChatPwd)
            jsonElement.addProperty("login_pwd", loginPwd)
            // SubmitCallback receives the same hash, so the value cached locally matches the value
            // that was sent.
            request(activity.userService.updateChatPwd(jsonElement), SubmitCallback(activity, md5ChatPwd))
        }

        class SubmitCallback(private val activity: SetChatPasswordActivity, private val md5ChatPwd: String) : HttpResponseListener<CommonResponse> {
            override fun onSuccess(result: CommonResponse?) {
                activity.errorTipView.text = ""
                // 本地缓存
                com.chat.base.config.ConfigHolder.getInstance().getUserInfo()?.let {
                    it.chat_pwd = md5ChatPwd
                    com.chat.base.config.ConfigHolder.getInstance().saveUserInfo(it)
                }
                com.chat.base.config.ConfigHolder.getInstance().setChatPwd(md5ChatPwd)
                // Writes 3 under the wk_chat_pwd_count key after every successful submit.
                com.chat.base.config.WKSharedPreferencesUtil.getInstance().putInt("wk_chat_pwd_count", 3)
                // Only mode 1 gets the reset message; any other mode gets the set message.
                val msg = if (activity.mode == 1) activity.getString(R.string.chat_pwd_reset_success) else activity.getString(R.string.chat_pwd_set_success)
                ToastUtils.getInstance().show(msg)
                // 有会话时为其开启聊天密码
                val channelId = activity.channelId
                if (!channelId.isNullOrEmpty()) {
                    activity.enableChatPwd()
                }
                // The activity finishes right after enableChatPwd starts its request, without
                // waiting for the result.
                activity.finish()
            }

            override fun onFail(code: Int, msg: String?) {
                // The screen stays open and shows the server message, or the generic failure text
                // when that is null, so the user can retry.
                activity.errorTipView.text = msg ?: activity.getString(R.string.chat_pwd_set_fail)
            }
        }
    }
}
