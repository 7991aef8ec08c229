/*
 * Screen for setting, changing, resetting or turning off the lock-screen password. onCreate reads
 * the mode and the login password from the intent, and checks whether the cached user info already
 * holds a lock password. configureViews uses both to pick the title, the hints and whether the
 * close button shows. Typing in either field re-evaluates the confirm button. Confirming
 * validates, hashes and sends the new password, and only a 200 result updates the cached user info
 * and closes the screen.
 */
package com.gardelia.rayway.privacy

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.chat.base.config.ConfigHolder
import com.chat.base.config.WKSharedPreferencesUtil
import com.chat.base.net.ResultCallback
import com.chat.base.utils.MD5Utils
import com.chat.base.utils.ToastUtils
import com.chat.base.utils.UiThreadRunner
import com.chat.base.views.swipeback.SwipeBackActivity
import com.chat.uikit.user.service.UserService
import com.gardelia.rayway.R
import dialog.AlertDialogBuilder

class SetLockScreenPwdActivity : SwipeBackActivity() {

    /**
     * Values for the "mode" intent extra; configureViews handles any value other than MODE_RESET
     * like MODE_SET.
     */
    companion object {
        const val MODE_SET = 0 // 新设置或修改
        const val MODE_RESET = 2 // 重置
    }

    private lateinit var backIv: AppCompatImageView
    private lateinit var titleTv: TextView
    private lateinit var pwdEt: EditText
    private lateinit var confirmPwdEt: EditText
    private lateinit var errorTipTv: TextView
    private lateinit var confirmBtn: Button
    private lateinit var closePwdBtn: Button

    private var mode = MODE_SET
    // 当前是否是未设置锁屏密码的状态
    private var lockPwdEmpty = true
    // 用户登录密码
    private var loginPwd = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_set_lock_screen_pwd)
        mode = intent.getIntExtra("mode", MODE_SET)
        // The login password is forwarded unchanged with the set request, and a missing extra
        // becomes an empty string.
        loginPwd = intent.getStringExtra("login_pwd") ?: ""
        val userInfoEntity = ConfigHolder.getInstance().getUserInfo()
        // True when there is no cached user info or its lock_screen_pwd is null or empty. It
        // decides between the set and change layouts.
        lockPwdEmpty = TextUtils.isEmpty(userInfoEntity?.lock_screen_pwd)
        // Order matters: the lateinit views must be bound before listeners attach to them and
        // before configureViews touches them.
        initView()
        initListener()
        configureViews()
    }

    private fun initView() {
        backIv = findViewById(R.id.backIv)
        titleTv = findViewById(R.id.titleTv)
        pwdEt = findViewById(R.id.pwdEt)
        confirmPwdEt = findViewById(R.id.confirmPwdEt)
        errorTipTv = findViewById(R.id.errorTipTv)
        confirmBtn = findViewById(R.id.confirmBtn)
        closePwdBtn = findViewById(R.id.closePwdBtn)
    }

    private fun initListener() {
        backIv.setOnClickListener { finish() }

        // Both fields share one watcher, so editing either re-evaluates the button from both.
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                refreshState()
            }
        }
        pwdEt.addTextChangedListener(textWatcher)
        confirmPwdEt.addTextChangedListener(textWatcher)

        confirmBtn.setOnClickListener { setLockScreenPwd() }
        closePwdBtn.setOnClickListener { showCloseConfirmDialog() }
    }

    private fun configureViews() {
        // Reset mode always hides the close button, whatever lockPwdEmpty says.
        if (mode == MODE_RESET) {
            titleTv.text = getString(R.string.reset_lock_pwd)
            closePwdBtn.visibility = View.GONE
            pwdEt.hint = getString(R.string.input_new_lock_pwd_hint)
            confirmPwdEt.hint = getString(R.string.confirm_new_lock_pwd_hint)
        } else {
            if (lockPwdEmpty) {
                // 未设置 → 设置
                titleTv.text = getString(R.string.lock_screen_pwd)
                closePwdBtn.visibility = View.GONE
            } else {
                // 已设置 → 修改
                titleTv.text = getString(R.string.lock_screen_pwd)
                closePwdBtn.visibility = View.VISIBLE
                pwdEt.hint = getString(R.string.input_new_lock_pwd_hint)
                confirmPwdEt.hint = getString(R.string.confirm_new_lock_pwd_hint)
            }
        }
    }

    private fun refreshState() {
        val pwd = pwdEt.text.toString().trim()
        val confirm = confirmPwdEt.text.toString().trim()
        // Only lengths are checked here, so "12a45b" enables the button; the digit rule is
        // enforced on click.
        val inputComplete = pwd.length == 6 && confirm.length == 6

        confirmBtn.isEnabled = inputComplete
        confirmBtn.alpha = if (inputComplete) 1f else 0.3f
    }

    private fun setLockScreenPwd() {
        val pwd = pwdEt.text.toString().trim()
        val confirm = confirmPwdEt.text.toString().trim()

        // The trimmed input must be exactly six ASCII digits: "012345" passes, while "12345" or
        // "12a456" fails and no request is sent.
        if (!pwd.matches(Regex("^\\d{6}$"))) {
            errorTipTv.text = getString(R.string.lock_pwd_must_6_digit)
            return
        }

        // This runs after the digit rule, so a non-digit entry reports that error even when the
        // two fields differ.
        if (pwd != confirm) {
            errorTipTv.text = getString(R.string.lock_pwd_not_match)
            return
        }

        errorTipTv.text = ""
        // MD5(明文 + uid) 作为 lock_screen_pwd 提交
        val lockScreenPwd = MD5Utils.digest(pwd + ConfigHolder.getInstance().getUid())

        // Result handling is posted to the UI thread through UiThreadRunner before it touches
        // views or the cached user info.
        UserService.getInstance().setLockScreenPwd(lockScreenPwd, loginPwd, object : ResultCallback {
            override fun onResult(code: Int, msg: String?) {
                UiThreadRunner.runOnUi(this@SetLockScreenPwdActivity) {
                    // Only code 200 counts as success. Any other code shows the server message in
                    // errorTipTv, or a generic failure text when the message is null.
                    if (code.toShort() == 200.toShort()) {
                        val userInfoEntity = ConfigHolder.getInstance().getUserInfo()
                        if (userInfoEntity != null) {
                            // 本地存储存 MD5 后的值
                            userInfoEntity.lock_screen_pwd = lockScreenPwd
                            ConfigHolder.getInstance().saveUserInfo(userInfoEntity)
                        }
                        // 重置剩余次数
                        WKSharedPreferencesUtil.getInstance().putInt("wk_lock_screen_pwd_count", 5)
                        ToastUtils.getInstance().showToast(getString(R.string.lock_pwd_set_success))
                        finish()
                    } else {
                        errorTipTv.text = msg ?: getString(R.string.lock_pwd_set_fail)
                    }
                }
            }
        })
    }

    /**
     * Closing happens only after the positive button; cancel just dismisses the dialog.
     */
    private fun showCloseConfirmDialog() {
        AlertDialogBuilder(this)
            .setTitleRes(R.string.tip)
            .setMessageRes(R.string.close_lock_pwd_confirm)
            .setPositiveButton(R.string.confirm) { _, _ ->
                disableLockScreenPwd()
            }
            .setNegativeButton(R.string.cancel, null)
            .showDialog()
    }

    private fun disableLockScreenPwd() {
        // Unlike setting, closing sends no login password and reports failures as a toast rather
        // than in errorTipTv.
        UserService.getInstance().closeLockScreenPwd(object : ResultCallback {
            override fun onResult(code: Int, msg: String?) {
                UiThreadRunner.runOnUi(this@SetLockScreenPwdActivity) {
                    if (code.toShort() == 200.toShort()) {
                        val userInfoEntity = ConfigHolder.getInstance().getUserInfo()
                        if (userInfoEntity != null) {
                            // Cleared to empty so a later visit sees lockPwdEmpty as true and
                            // shows the set layout.
                            userInfoEntity.lock_screen_pwd = ""
                            ConfigHolder.getInstance().saveUserInfo(userInfoEntity)
                        }
                        ToastUtils.getInstance().showToast(getString(R.string.lock_pwd_closed))
                        finish()
                    } else {
                        ToastUtils.getInstance().showToast(msg ?: getString(R.string.lock_pwd_set_fail))
                    }
                }
            }
        })
    }
}
