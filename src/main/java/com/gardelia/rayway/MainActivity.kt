/*
 * Decides which screen the app opens on at launch. initView first hands the launch intent's data
 * to the deep-link handler and starts APM. It then shows the agreement dialog while the
 * show_agreement_dialog preference is set, or routes straight away. The user's choice comes back
 * through onAgreementDialogResult. Agreeing clears the preference, initialises the app and routes;
 * refusing closes the activity. Either way, this activity finishes once a choice is made.
 */
package com.gardelia.rayway

import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.chat.base.AppInitManager
import com.chat.base.base.WKBaseActivity
import com.chat.base.config.ConfigHolder
import com.chat.base.config.WKSharedPreferencesUtil
import com.chat.base.ui.components.NormalClickableContent
import com.chat.base.ui.components.NormalClickableSpan
import com.chat.base.utils.DialogUtils
import com.chat.login.ui.PerfectUserInfoActivity
import com.chat.login.ui.WKLoginActivity
import com.chat.uikit.TabActivity
import com.gardelia.rayway.apm.UmengApmInitializer
import com.lorvevan.wukongim.WKIM
import app.group.binding.MainBinding

class MainActivity : WKBaseActivity<MainBinding>() {

    companion object {
        private fun openWebPage(activity: MainActivity, url: String) {
            activity.showWebView(url)
        }

        /**
         * 处理 Agreement Dialog 结果
         */
        private fun onAgreementDialogResult(activity: MainActivity, confirmBts: Int) {
            // 1 is the result of the agree button; any other value counts as refusal.
            if (confirmBts == 1) {
                // 同意 -> 初始化应用
                WKSharedPreferencesUtil.getInstance().putBoolean("show_agreement_dialog", false)
                AppInitManager.getInstance()
                    .init(AppInitManager.getInstance().packageName, AppInitManager.getInstance().application)
                UmengApmInitializer.initUmeng(activity)
                activity.routeByLoginState()
            } else {
                // 不同意 -> 退出应用
                UmengApmInitializer.denyPolicy(activity)
                // Refusal closes this activity without routing, so no login or chat screen opens.
                activity.finish()
            }
        }
    }

    /**
     * Picks the next screen from the stored session, checked in order. No token goes to login. A
     * token with an empty user name goes to PerfectUserInfoActivity. A name but no RSA public key
     * in the IM command manager goes to login again. Only with all three present does it connect
     * and open TabActivity. Example: a token, the name "Ann" and an empty key lead to
     * WKLoginActivity with the incoming "from" extra copied (0 when absent).
     */
    private fun routeByLoginState() {
        if (!TextUtils.isEmpty(ConfigHolder.getInstance().getToken())) {
            if (TextUtils.isEmpty(ConfigHolder.getInstance().getUserInfo().name)) {
                startActivity(Intent(this, PerfectUserInfoActivity::class.java))
            } else {
                val rsaPublicKey = WKIM.getInstance().cmdManager.rsaPublicKey
                if (TextUtils.isEmpty(rsaPublicKey)) {
                    val intent = Intent(this, WKLoginActivity::class.java)
                    intent.putExtra("from", this.intent.getIntExtra("from", 0))
                    startActivity(intent)
                } else {
                    // The IM connection is requested before TabActivity starts.
                    WKIM.getInstance().connectionManager.connection()
                    startActivity(Intent(this, TabActivity::class.java))
                }
            }
        } else {
            val intent = Intent(this, WKLoginActivity::class.java)
            intent.putExtra("from", this.intent.getIntExtra("from", 0))
            startActivity(intent)
        }
        // Runs after every branch, so pressing back on the next screen does not return to this
        // launcher.
        finish()
    }

    override fun getViewBinding(): MainBinding {
        return MainBinding.inflate(layoutInflater)
    }

    override fun initView() {
        super.initView()
        // Runs before the agreement check, so deep-link handling and APM setup happen on every
        // launch, whether or not the user has agreed.
        UmengApmInitializer.handleDeepLink(this, intent?.data)
        UmengApmInitializer.initApm(this)

        // 首次安装时，展示用户协议隐私政策
        if (WKSharedPreferencesUtil.getInstance().getBoolean("show_agreement_dialog")) {
            showAgreementDialog()
            // The return holds off routing until the dialog is answered; onAgreementDialogResult
            // routes after agreement.
            return
        }

        routeByLoginState()
    }

    private fun showAgreementDialog() {
        val content = getString(R.string.dialog_content)
        val spanText = SpannableStringBuilder()
        spanText.append(content)

        // 用户协议
        val userAgreement = getString(R.string.main_user_agreement)
        // The clickable span starts where the agreement phrase first appears in the dialog text
        // and covers six characters from there.
        val userIndex = content.indexOf(userAgreement)
        spanText.setSpan(
            NormalClickableSpan(true, ContextCompat.getColor(this, R.color.blue),
                NormalClickableContent(NormalClickableContent.NormalClickableTypes.Other, ""),
                object : NormalClickableSpan.OnSpanClickListener() {
                    override fun onClick(widget: View) {
                        openWebPage(this@MainActivity, "file:///android_asset/user_agreement.html")
                    }
                }),
            userIndex, userIndex + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 隐私政策
        val privacyPolicy = getString(R.string.main_privacy_policy)
        // Same as above for the privacy phrase; a tap opens the bundled privacy page in the in-app
        // web view.
        val privacyIndex = content.indexOf(privacyPolicy)
        spanText.setSpan(
            NormalClickableSpan(true, ContextCompat.getColor(this, R.color.blue),
                NormalClickableContent(NormalClickableContent.NormalClickableTypes.Other, ""),
                object : NormalClickableSpan.OnSpanClickListener() {
                    override fun onClick(widget: View) {
                        openWebPage(this@MainActivity, "file:///android_asset/privacy_policy.html")
                    }
                }),
            privacyIndex, privacyIndex + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The callback's int is the button chosen, and it is passed straight to
        // onAgreementDialogResult along with this activity.
        DialogUtils.getInstance().showDialog(
            this,
            getString(R.string.dialog_title),
            spanText,
            false,
            getString(R.string.disagree),
            getString(R.string.agree),
            0,
            0
        ) { onAgreementDialogResult(this, it) }
    }
}
