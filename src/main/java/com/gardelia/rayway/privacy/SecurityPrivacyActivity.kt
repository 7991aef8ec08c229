/*
 * Runs the security and privacy settings screen. It mirrors the cached user setting flags and two
 * server-held red-packet flags onto SwitchViews, and it sends each user toggle back to the server.
 * Values are loaded in onCreate and again on every onResume. They are pushed to the switches with
 * programmaticUpdate raised, so the listeners skip them. Toggles go out through UserService,
 * through RedPacketService via Rx, or through a WKBaseModel request. On success the cache or a
 * uid-prefixed preference is updated, and several failure paths silently flip the switch back.
 */
package com.gardelia.rayway.privacy

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.ui.statusbar.SystemBarUtils
import click.ViewClickUtils
import com.chat.base.base.WKBaseModel
import com.chat.base.config.ConfigHolder
import com.chat.base.config.WKSharedPreferencesUtil
import com.chat.base.net.HttpResponseListener
import com.chat.base.net.ServiceFactory
import com.chat.base.ui.components.SwitchView
import com.chat.base.utils.ToastUtils
import com.chat.base.utils.UiThreadRunner
import com.chat.base.views.pwdview.PwdViewDialogs
import com.chat.base.views.swipeback.SwipeBackActivity
import com.chat.uikit.redpacket.AutoReceivePrivateReq
import com.chat.uikit.redpacket.AutoReceivePrivateResp
import com.chat.uikit.redpacket.NoPasswordPayReq
import com.chat.uikit.redpacket.NoPasswordPayResp
import com.chat.uikit.redpacket.RedPacketService
import com.chat.uikit.redpacket.SetSafeCodeActivity
import com.chat.uikit.user.service.UserService
import com.chat.base.ui.ThemeColors
import com.gardelia.rayway.R
import com.gardelia.rayway.chatpwd.ChatPwdManageActivity
import com.gardelia.rayway.chatpwd.SetChatPasswordActivity
import com.gardelia.rayway.chatpwd.UpdateLoginPwdActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

class SecurityPrivacyActivity : SwipeBackActivity() {

    /**
     * A single proxy, built when the activity instance is created; every red-packet read and write
     * on this screen goes through it.
     */
    private val redPacketService: RedPacketService =
        ServiceFactory.getInstance().createService(RedPacketService::class.java)

    // 代码设置开关状态时为 true，此时忽略开关回调
    private var programmaticUpdate = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status bar is made transparent, so the layout would otherwise draw underneath it.
        window?.let { w ->
            SystemBarUtils.setTransparentStatusBar(w)
            SystemBarUtils.applyStatusBarStyle(w)
        }
        setContentView(R.layout.act_security_privacy)
        // The placeholder view is sized to the real status bar height, so the content starts below
        // the transparent bar.
        val statusH = SystemBarUtils.getStatusBarHeight(this)
        findViewById<View?>(R.id.statusBarPlaceholder)?.let { v ->
            val lp = v.layoutParams
            lp.height = statusH
            v.layoutParams = lp
        }

        // Listeners are attached before initData writes the switch states. That is why
        // loadUserSettings raises programmaticUpdate while it writes them.
        initView()
        initListener()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs right after onCreate, so settings load twice on first open. Later
        // resumes re-read ConfigHolder, so values changed while another screen was on top show on
        // return.
        loadUserSettings()
        updateLockScreenStatus()
    }

    private fun initView() {
        findViewById<AppCompatImageView>(R.id.backIv).setOnClickListener { v -> finish() }
    }

    private fun initListener() {
        val searchPhoneSwitch = findViewById<SwitchView>(R.id.searchPhoneSwitch)
        searchPhoneSwitch.setOnCheckedChangeListener { v: SwitchView?, isChecked: Boolean ->
            if (programmaticUpdate) return@setOnCheckedChangeListener
            // The switch maps to 1 for on and 0 for off, matching the == 1 checks in
            // loadUserSettings.
            updateSetting("search_by_phone", if (isChecked) 1 else 0)
        }

        val searchShortSwitch = findViewById<SwitchView>(R.id.searchShortSwitch)
        searchShortSwitch.setOnCheckedChangeListener { v: SwitchView?, isChecked: Boolean ->
            if (programmaticUpdate) return@setOnCheckedChangeListener
            updateSetting("search_by_short", if (isChecked) 1 else 0)
        }

        val friendVerifySwitch = findViewById<SwitchView>(R.id.friendVerifySwitch)
        friendVerifySwitch.setOnCheckedChangeListener { v: SwitchView?, isChecked: Boolean ->
            if (programmaticUpdate) return@setOnCheckedChangeListener
            // On failure the switch is flipped back to its previous state. The flag wraps the
            // revert so it is not sent as a new update, and UiThreadRunner runs it on the UI
            // thread.
            updateSetting("friend_verify", if (isChecked) 1 else 0) {
                UiThreadRunner.runOnUi(this@SecurityPrivacyActivity) {
                    programmaticUpdate = true
                    friendVerifySwitch.setChecked(!isChecked)
                    programmaticUpdate = false
                }
            }
        }

        ViewClickUtils.setOnClick(findViewById<View>(R.id.loginPwdLayout)) { v: View? ->
            startActivity(
                Intent(
                    this@SecurityPrivacyActivity,
                    UpdateLoginPwdActivity::class.java
                )
            )
        }

        ViewClickUtils.setOnClick(findViewById<View>(R.id.chatPwdLayout)) { v: View? ->
            val info = ConfigHolder.getInstance().getUserInfo()
            // A missing user record is treated like an unset chat password, so the user is sent to
            // set one rather than manage one.
            if (info == null || TextUtils.isEmpty(info.chat_pwd)) {
                startActivity(Intent(this@SecurityPrivacyActivity, SetChatPasswordActivity::class.java))
            } else {
                startActivity(Intent(this@SecurityPrivacyActivity, ChatPwdManageActivity::class.java))
            }
        }

        ViewClickUtils.setOnClick(findViewById<View>(R.id.lockScreenPwdLayout)) { v: View? ->
            val info = ConfigHolder.getInstance().getUserInfo()
            // Same rule as the chat password: no user info or an empty lock_screen_pwd opens the
            // setup screen; otherwise the management screen opens.
            if (info == null || TextUtils.isEmpty(info.lock_screen_pwd)) {
                startActivity(Intent(this@SecurityPrivacyActivity, SetLockScreenPwdActivity::class.java))
            } else {
                startActivity(Intent(this@SecurityPrivacyActivity, LockScreenPwdManageActivity::class.java))
            }
        }

        val offlineScreenSwitch = findViewById<SwitchView>(R.id.offlineScreenSwitch)
        offlineScreenSwitch.setOnCheckedChangeListener { v: SwitchView?, isChecked: Boolean ->
            if (programmaticUpdate) return@setOnCheckedChangeListener
            // Same revert-on-failure pattern as friend verification. On success, updateSetting
            // also calls OfflineProtectionManager.refresh for this key.
            updateSetting("offline_protection", if (isChecked) 1 else 0) {
                UiThreadRunner.runOnUi(this@SecurityPrivacyActivity) {
                    programmaticUpdate = true
                    offlineScreenSwitch.setChecked(!isChecked)
                    programmaticUpdate = false
                }
            }
        }

        val noPasswordPaySwitch = findViewById<SwitchView>(R.id.noPasswordPaySwitch)
        noPasswordPaySwitch.setOnCheckedChangeListener { v: SwitchView?, isChecked: Boolean ->
            if (programmaticUpdate) return@setOnCheckedChangeListener
            // Turning on requires the payment password first: SafeCodeDialogListener submits the
            // entered code. Turning off is submitted at once with an empty code.
            if (isChecked) {
                PwdViewDialogs.instance().show(
                    this@SecurityPrivacyActivity,
                    getString(R.string.pay_password_title),
                    null, null,
                    SafeCodeDialogListener(this@SecurityPrivacyActivity, noPasswordPaySwitch)
                )
            } else {
                submitNoPasswordPay(false, "", noPasswordPaySwitch)
            }
        }

        val autoReceivePrivateSwitch = findViewById<SwitchView>(R.id.autoReceivePrivateSwitch)
        autoReceivePrivateSwitch.setOnCheckedChangeListener { v: SwitchView?, isChecked: Boolean ->
            if (programmaticUpdate) return@setOnCheckedChangeListener
            // Sends the new value directly. AutoReceivePrivateSuccess then sets the switch to
            // whatever the server reports, and AutoReceiveErrorConsumer restores the pre-toggle
            // state.
            redPacketService.setAutoReceivePrivate(AutoReceivePrivateReq(isChecked))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    AutoReceiveSuccessConsumer(this@SecurityPrivacyActivity, autoReceivePrivateSwitch),
                    AutoReceiveErrorConsumer(this@SecurityPrivacyActivity, autoReceivePrivateSwitch, isChecked)
                )
        }

        // The device, blacklist and account-removal rows only navigate; nothing on this screen
        // reads a result back from them.
        ViewClickUtils.setOnClick(findViewById<View>(R.id.deviceManagerLayout)) { v: View? ->
            startActivity(Intent(this@SecurityPrivacyActivity, DeviceManagerActivity::class.java))
        }

        ViewClickUtils.setOnClick(findViewById<View>(R.id.blacklistLayout)) { v: View? ->
            startActivity(Intent(this@SecurityPrivacyActivity, BlacklistActivity::class.java))
        }

        ViewClickUtils.setOnClick(findViewById<View>(R.id.destroyAccountLayout)) { v: View? ->
            startActivity(Intent(this@SecurityPrivacyActivity, DestroyAccountActivity::class.java))
        }
    }

    private fun initData() {
        loadUserSettings()
        updateLockScreenStatus()
    }

    /** Drive the SwitchViews from ConfigHolder + server. */
    private fun loadUserSettings() {
        // Without cached user info or its setting block nothing is drawn, including the two
        // server-backed switches below.
        val info = ConfigHolder.getInstance().getUserInfo() ?: return
        val setting = info.setting ?: return
        // Raised only for the synchronous setChecked calls. The asynchronous results below arrive
        // later and raise the flag themselves, so it can be lowered at the end of this method.
        programmaticUpdate = true

        findViewById<SwitchView>(R.id.searchPhoneSwitch).setChecked(setting.search_by_phone == 1)
        findViewById<SwitchView>(R.id.searchShortSwitch).setChecked(setting.search_by_short == 1)
        findViewById<SwitchView>(R.id.friendVerifySwitch).setChecked(setting.friend_verify == 1)
        findViewById<SwitchView>(R.id.offlineScreenSwitch).setChecked(setting.offline_protection == 1)

        // 读取免密支付状态（从服务器获取，失败时使用缓存）
        val npSwitch = findViewById<SwitchView>(R.id.noPasswordPaySwitch)
        // The anonymous WKBaseModel exists only to reach its request helper, which routes the
        // answer to NoPasswordPayQueryCallback. On failure, that callback falls back to the cached
        // preference.
        object : WKBaseModel() {
            fun load() {
                request(this@SecurityPrivacyActivity.redPacketService.getNoPasswordPay(),
                    NoPasswordPayQueryCallback(this@SecurityPrivacyActivity, npSwitch))
            }
        }.load()

        // 读取自动领取私信开关
        val autoSwitch = findViewById<SwitchView>(R.id.autoReceivePrivateSwitch)
        // IgnoreErrorConsumer drops errors, so on failure this switch keeps whatever state it
        // already had.
        redPacketService.getAutoReceivePrivate()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { result: AutoReceivePrivateResp ->
                UiThreadRunner.runOnUi(this@SecurityPrivacyActivity) {
                    programmaticUpdate = true
                    autoSwitch.setChecked(result.auto_receive_private)
                    programmaticUpdate = false
                }
            }, IgnoreErrorConsumer())

        programmaticUpdate = false
    }

    /**
     * Pushes one setting to the server. On success it writes the same value into the cached user
     * setting and persists it with saveUserInfo, so loadUserSettings reads it back next time. An
     * unrecognised key still triggers saveUserInfo but changes no field.
     */
    private fun updateSetting(key: String, value: Int, onFail: (() -> Unit)? = null) {
        UserService.getInstance().updateUserSetting(key, value) { code, msg ->
            if (code.toShort() != 200.toShort()) {
                // Any code whose Short value is not 200 counts as failure. The server message is
                // shown as is, then onFail, if given, runs.
                ToastUtils.getInstance().showToast(msg)
                onFail?.invoke()
            } else {
                val info = ConfigHolder.getInstance().getUserInfo()
                val setting = info?.setting
                if (info != null && setting != null) {
                    when (key) {
                        "search_by_phone" -> setting.search_by_phone = value
                        "search_by_short" -> setting.search_by_short = value
                        "friend_verify" -> setting.friend_verify = value
                        "offline_protection" -> {
                            setting.offline_protection = value
                            // Called only after the cached offline_protection value is set, and
                            // only for this key.
                            OfflineProtectionManager.refresh()
                        }
                    }
                    ConfigHolder.getInstance().saveUserInfo(info)
                }
            }
        }
    }

    private fun updateLockScreenStatus() {
        val info = ConfigHolder.getInstance().getUserInfo() ?: return
        val tv = findViewById<TextView>(R.id.lockScreenStatusTv)
        // Only the presence of a lock-screen password is shown, not its value; a null or empty one
        // shows as closed.
        if (!TextUtils.isEmpty(info.lock_screen_pwd)) {
            tv.text = getString(R.string.opened)
            tv.setTextColor(ThemeColors.primary)
        } else {
            tv.text = getString(R.string.closed)
            tv.setTextColor(-0x666667)
        }
    }

    /** 免密支付状态查询回调 */
    private class NoPasswordPayQueryCallback(
        private val activity: SecurityPrivacyActivity,
        private val npSwitch: SwitchView
    ) : HttpResponseListener<NoPasswordPayResp?> {
        override fun onSuccess(result: NoPasswordPayResp?) {
            // A null response counts as disabled. The result is stored under the uid plus
            // _no_password_pay key, so a later failed query can fall back to it.
            val enabled = result?.no_password_pay ?: false
            WKSharedPreferencesUtil.getInstance().putBoolean(ConfigHolder.getInstance().getUid() + "_no_password_pay", enabled)
            UiThreadRunner.runOnUi(activity) {
                activity.programmaticUpdate = true
                npSwitch.setChecked(enabled)
                activity.programmaticUpdate = false
            }
        }
        override fun onFail(code: Int, msg: String?) {
            // The fallback reads the uid-prefixed key that onSuccess and NoPasswordPaySetCallback
            // write.
            val cached = WKSharedPreferencesUtil.getInstance().getBoolean(ConfigHolder.getInstance().getUid() + "_no_password_pay", false)
            // With nothing cached yet, the default of false turns the switch off.
            UiThreadRunner.runOnUi(activity) {
                activity.programmaticUpdate = true
                npSwitch.setChecked(cached)
                activity.programmaticUpdate = false
            }
        }
    }

    /** 忽略错误的回调 */
    private class IgnoreErrorConsumer : Consumer<Any> {
        /**
         * RxJava passes a Throwable to the error consumer, so the cast holds; the error is then
         * discarded.
         */
        override fun accept(t: Any) { ignoreError(t as Throwable) }
        fun ignoreError(t: Throwable) {}
    }

    /** 自动领取私信 Switch — 成功回调 */
    private class AutoReceiveSuccessConsumer(
        private val activity: SecurityPrivacyActivity,
        private val autoSwitch: SwitchView
    ) : Consumer<Any> {
        /**
         * The server's answer wins over the toggle: the switch ends at auto_receive_private even
         * if that differs from what the user chose.
         */
        override fun accept(t: Any) { handleAutoReceiveResult(t as AutoReceivePrivateResp) }
        private fun handleAutoReceiveResult(result: AutoReceivePrivateResp) {
            UiThreadRunner.runOnUi(activity) {
                activity.programmaticUpdate = true
                autoSwitch.setChecked(result.auto_receive_private)
                activity.programmaticUpdate = false
            }
        }
    }

    /** 自动领取私信 Switch — 失败回调 */
    private class AutoReceiveErrorConsumer(
        private val activity: SecurityPrivacyActivity,
        private val autoSwitch: SwitchView,
        private val isChecked: Boolean
    ) : Consumer<Any> {
        /**
         * isChecked is the state the user requested, so its negation is the switch position before
         * the toggle. The error itself is never shown.
         */
        override fun accept(t: Any) { handleAutoReceiveError() }
        private fun handleAutoReceiveError() {
            UiThreadRunner.runOnUi(activity) {
                activity.programmaticUpdate = true
                autoSwitch.setChecked(!isChecked)
                activity.programmaticUpdate = false
            }
        }
    }

    /** 设置免密支付的回调：成功时保存偏好并同步开关，失败时提示并还原开关 */
    private class NoPasswordPaySetCallback(
        private val enabled: Boolean,
        private val activity: SecurityPrivacyActivity,
        private val npSwitch: SwitchView
    ) : HttpResponseListener<NoPasswordPayResp?> {
        /**
         * The toast text follows the final state. setChecked is skipped when the switch already
         * matches, so no extra change is made.
         */
        private fun showResultAndSync(resultEnabled: Boolean) {
            ToastUtils.getInstance().showToast(if (resultEnabled) "免密支付已开启" else "免密支付已关闭")
            if (npSwitch.isChecked() != resultEnabled) {
                activity.programmaticUpdate = true
                npSwitch.setChecked(resultEnabled)
                activity.programmaticUpdate = false
            }
        }
        private fun showFailureAndRevert(msg: String?) {
            ToastUtils.getInstance().showToast(msg ?: "设置失败")
            // Reverts to the opposite of the requested state, which is the switch position before
            // the toggle.
            activity.setCheckedSilently(npSwitch, !enabled)
        }
        override fun onSuccess(result: NoPasswordPayResp?) {
            // The server's value wins, and a null response falls back to the requested one.
            // Example: requesting on but receiving no_password_pay = false stores false, shows the
            // closed toast and turns the switch off.
            val final = result?.no_password_pay ?: enabled
            WKSharedPreferencesUtil.getInstance().putBoolean(ConfigHolder.getInstance().getUid() + "_no_password_pay", final)
            UiThreadRunner.runOnUi(activity) { showResultAndSync(final) }
        }
        override fun onFail(code: Int, msg: String?) {
            UiThreadRunner.runOnUi(activity) { showFailureAndRevert(msg) }
        }
    }

    private class SafeCodeDialogListener(
        private val activity: SecurityPrivacyActivity,
        private val npSwitch: SwitchView
    ) : PwdViewDialogs.PwdDialogListener {
        override fun onResult(safeCode: String?) {
            // A null code is sent as an empty string.
            activity.submitNoPasswordPay(true, safeCode ?: "", npSwitch)
        }
        override fun forgetPwd() {
            // The switch goes back to off without a request, since no password was entered.
            activity.setCheckedSilently(npSwitch, false)
            val intent = Intent(activity, SetSafeCodeActivity::class.java)
            // Opens SetSafeCodeActivity in reset mode.
            intent.putExtra(SetSafeCodeActivity.EXTRA_MODE, SetSafeCodeActivity.MODE_RESET)
            activity.startActivity(intent)
        }
    }

    /**
     * Sets a switch while the guard is raised, so its listener ignores the change and sends no
     * request.
     */
    private fun setCheckedSilently(switchView: SwitchView, toChecked: Boolean) {
        programmaticUpdate = true
        switchView.setChecked(toChecked)
        programmaticUpdate = false
    }

    /**
     * enabled and safeCode go to the server unchanged; turning off passes an empty safeCode.
     * NoPasswordPaySetCallback handles the reply and keeps the preference cache and the switch in
     * step.
     */
    private fun submitNoPasswordPay(enabled: Boolean, safeCode: String, npSwitch: SwitchView) {
        object : WKBaseModel() {
            internal fun submit() {
                request(this@SecurityPrivacyActivity.redPacketService.setNoPasswordPay(NoPasswordPayReq(enabled, safeCode)),
                    NoPasswordPaySetCallback(enabled, this@SecurityPrivacyActivity, npSwitch))
            }
        }.submit()
    }

}
