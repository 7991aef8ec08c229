/*
 * Lets the user pick the auto-lock delay, open the change-password screen or turn the lock-screen
 * password off. Each change goes through UserService first, and only on result code 200 is the
 * cached user info updated with ConfigHolder.saveUserInfo. refreshAutoLockStatus re-reads the
 * delay label from that cache in onCreate, in onResume and after a successful delay change.
 * Turning the password off needs a confirmation dialog, then clears lock_screen_pwd locally and
 * closes the screen.
 */
package com.gardelia.rayway.privacy

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.ui.statusbar.SystemBarUtils
import com.chat.base.config.ConfigHolder
import com.chat.base.net.ResultCallback
import com.chat.base.ui.Theme
import com.chat.base.utils.DensityUtils
import com.chat.base.utils.ToastUtils
import com.chat.base.utils.UiThreadRunner
import com.chat.base.views.swipeback.SwipeBackActivity
import com.chat.uikit.user.service.UserService
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gardelia.rayway.R
import dialog.AlertDialogBuilder

class LockScreenPwdManageActivity : SwipeBackActivity() {

    // 自动锁定时间选项
    private val autoLockOptions = listOf(
        0 to R.string.immediate,
        1 to R.string.after_1_minute,
        5 to R.string.after_5_minute,
        30 to R.string.after_30_minute,
        60 to R.string.after_1_hour
    )

    /**
     * The callback is moved to the main thread before touching views. Success blanks the cached
     * password, shows a toast and finishes; failure shows the server message or a fallback string.
     */
    private fun clearLockScreenPwd() {
        UserService.getInstance().closeLockScreenPwd(object : ResultCallback {
            override fun onResult(code: Int, msg: String?) {
                UiThreadRunner.runOnMainThread(this@LockScreenPwdManageActivity) {
                    if (code.toShort() == 200.toShort()) {
                        // 更新本地配置
                        val info = ConfigHolder.getInstance().getUserInfo()
                        if (info != null) {
                            info.lock_screen_pwd = ""
                            ConfigHolder.getInstance().saveUserInfo(info)
                        }
                        ToastUtils.getInstance().showToastNormal(getString(R.string.lock_pwd_closed))
                        finish()
                    } else {
                        ToastUtils.getInstance().showToastNormal(msg ?: getString(R.string.lock_pwd_set_fail))
                    }
                }
            }
        })
    }

    /**
     * Without user info no sheet is shown. One centred row is built per option, with the current
     * delay in the accent colour.
     */
    private fun showAutoLockOptions() {
        val bottomSheetDialog = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.dialog_auto_lock_options, null)
        val container = view.findViewById<LinearLayout>(R.id.optionsContainer)

        val currentSetting = ConfigHolder.getInstance().getUserInfo()?.lock_after_minute ?: return

        autoLockOptions.forEach { (minute, labelRes) ->
            val optionView = TextView(this)
            optionView.text = getString(labelRes)
            optionView.textSize = 16f
            // 选中项使用主题色高亮
            optionView.setTextColor(if (minute == currentSetting) Theme.colorAccent else 0xFF333333.toInt())
            optionView.gravity = android.view.Gravity.CENTER
            optionView.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(50f)
            )
            // The sheet closes at once; the status label changes only after the server confirms
            // the new value.
            optionView.setOnClickListener {
                setAutoLockMinute(minute)
                bottomSheetDialog.dismiss()
            }
            container.addView(optionView)

            // 添加分割线
            if (minute != autoLockOptions.last().first) {
                val divider = View(this)
                divider.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1
                )
                divider.setBackgroundColor(0xFFF0F0F0.toInt())
                container.addView(divider)
            }
        }

        val cancelTv = view.findViewById<TextView>(R.id.cancelTv)
        cancelTv.setOnClickListener { bottomSheetDialog.dismiss() }

        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.show()
    }

    /**
     * Only the positive button calls clearLockScreenPwd; cancel just closes the dialog.
     */
    private fun confirmClosePwd(){
        AlertDialogBuilder(this)
            .setTitle(R.string.tip)
            .setMessage(R.string.close_lock_pwd_confirm)
            .setPositiveButton(R.string.confirm) { _, _ ->
                clearLockScreenPwd()
            }
            .setNegativeButton(R.string.cancel,null)
            .show()
    }

    /**
     * On code 200 the cached lock_after_minute is updated and the label refreshed; any other code
     * shows the returned message.
     */
    private fun setAutoLockMinute(minute: Int) {
        UserService.getInstance().setLockAfterMinute(minute) { code, msg ->
            if (code.toShort() == 200.toShort()) {
                // 更新本地配置
                val info = ConfigHolder.getInstance().getUserInfo() ?: return@setLockAfterMinute
                info.lock_after_minute = minute
                ConfigHolder.getInstance().saveUserInfo(info)

                refreshAutoLockStatus()
            } else {
                ToastUtils.getInstance().showToastNormal(msg)
            }
        }
    }

    /**
     * Maps the cached minute to its option label; a value with no option, e.g. 10, shows the
     * "immediate" label.
     */
    private fun refreshAutoLockStatus() {
        val info = ConfigHolder.getInstance().getUserInfo() ?: return
        val lockMinute = info.lock_after_minute
        val statusTv = findViewById<TextView>(R.id.autoLockStatusTv)

        // 查找对应的标签
        val label = autoLockOptions.find { it.first == lockMinute }?.second ?: R.string.immediate
        statusTv.text = getString(label)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_lock_screen_pwd_manage)
        
        // 适配状态栏
        SystemBarUtils.applyStatusBarStyle(window)
        val statusBarHeight = SystemBarUtils.getStatusBarHeight(this)
        val placeholder = findViewById<android.view.View>(R.id.statusBarPlaceholder)
        placeholder?.let {
            val params = it.layoutParams
            params.height = statusBarHeight
            it.layoutParams = params
        }

        findViewById<AppCompatImageView>(R.id.backIv).setOnClickListener { finish() }
        findViewById<View>(R.id.autoLockLayout).setOnClickListener { showAutoLockOptions() }
        findViewById<View>(R.id.changePwdLayout).setOnClickListener {
            val intent = Intent(this, SetLockScreenPwdActivity::class.java)
            // This screen stays on the stack, so onResume refreshes the label when the user
            // returns.
            intent.putExtra("mode", 1)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.closePwdTv).setOnClickListener {
            confirmClosePwd()
        }

        refreshAutoLockStatus()
    }

    /**
     * Re-reads the cache so the label stays current after returning from another screen.
     */
    override fun onResume() {
        super.onResume()
        refreshAutoLockStatus()
    }
}
