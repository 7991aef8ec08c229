/*
 * Lets the user delete their account after entering their password and confirming in a dialog.
 * onCreate inflates the layout and sizes the status-bar placeholder, then calls initView before
 * initListener; that order matters because the listeners use the lateinit view fields that
 * initView assigns. Tapping the confirm button opens a dialog whose positive button calls submit,
 * which sends the trimmed password to UserService. The result is handled on the UI thread, and
 * only while this activity is still alive.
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
import app.ui.statusbar.SystemBarUtils
import com.chat.base.config.ConfigHolder
import com.chat.base.net.ResultCallback
import com.chat.base.utils.ToastUtils
import com.chat.base.utils.UiThreadRunner
import com.chat.base.views.swipeback.SwipeBackActivity
import com.chat.uikit.user.service.UserService
import com.gardelia.rayway.R
import dialog.AlertDialogBuilder

class DestroyAccountActivity : SwipeBackActivity() {
    private lateinit var backIv: AppCompatImageView
    private lateinit var pwdEt: EditText
    private lateinit var confirmBtn: Button
    private lateinit var errorTipTv: TextView

    /**
     * Trims the password first, so a whitespace-only entry such as "   " becomes empty and is
     * rejected locally with an error text, without any request being sent.
     */
    private fun submit() {
        val pwd = pwdEt.text.toString().trim()
        if (TextUtils.isEmpty(pwd)) {
            errorTipTv.text = getString(R.string.pwd_not_null)
            return
        }
        // Clears any earlier error before the request, so an old message does not stay on screen
        // while the new result is pending.
        errorTipTv.text = ""
        UserService.getInstance().destroyAccount(pwd, object : ResultCallback {
            override fun onResult(code: Int, msg: String?) {
                UiThreadRunner.runOnUiThreadIfAlive(this@DestroyAccountActivity) {
                    // The status code is compared as a short
                    if (code.toShort() == 200.toShort()) {
                        ToastUtils.getInstance().showToast(getString(R.string.destroy_account_success))
                        // On success the stored token is overwritten before finishAffinity closes
                        // this activity together with the activities below it in the task that
                        // share its affinity.
                        ConfigHolder.getInstance().setToken("")
                        finishAffinity()
                    } else {
                        // Shows the server's message when one is given and the local failure text
                        // when msg is null; the user stays on the screen and can try again.
                        errorTipTv.text = msg
                            ?: getString(R.string.destroy_account_fail)
                    }
                }
            }
        })
    }

    private fun showConfirmDialog() {
        AlertDialogBuilder(this)
            .setTitle(R.string.tip)
            .setMessage(R.string.destroy_account_confirm)
            .setPositiveButton(R.string.confirm) { _, _ ->
                submit()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun initListener() {
        backIv.setOnClickListener { finish() }
        pwdEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Checks the raw, untrimmed text, so spaces alone enable the button; submit then
                // rejects that input after trimming. A disabled button is dimmed to 30% opacity.
                confirmBtn.isEnabled = !s.isNullOrEmpty()
                confirmBtn.alpha = if (confirmBtn.isEnabled) 1f else 0.3f
            }
        })
        confirmBtn.setOnClickListener {
            showConfirmDialog()
        }
    }

    private fun initView() {
        backIv = findViewById(R.id.backIv)
        pwdEt = findViewById(R.id.pwdEt)
        confirmBtn = findViewById(R.id.confirmBtn)
        errorTipTv = findViewById(R.id.errorTipTv)
        // The hint is a format string that has the app name inserted into it.
        pwdEt.hint = getString(
            R.string.input_login_pwd_hint, getString(R.string.app_name)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_destroy_account)

        SystemBarUtils.setDarkStatusBar(window)
        val statusBarH = SystemBarUtils.getStatusBarHeight(this)
        // The placeholder is optional in the layout. When it is present, its height is set to the
        // measured status-bar height, so the content below starts under the status bar.
        findViewById<View?>(R.id.statusBarPlaceholder)?.let { view ->
            view.layoutParams = view.layoutParams.apply { height = statusBarH }
        }

        initView()
        initListener()
    }
}
