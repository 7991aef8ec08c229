/*
 * Shows the wallet screen: a bill row, a safe-code row and the account balance. initView wires
 * both rows and then calls loadBalance, whose async success callback writes the balance text and
 * sets hasPayPassword. The safe-code click reads that flag when tapped, so a tap before the
 * account response arrives opens the screen without reset mode.
 */
package com.chat.uikit.redpacket

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.binding.MenuRowBinding
import com.chat.base.base.WKBaseActivity
import com.chat.base.base.WKBaseModel
import com.chat.base.net.HttpResponseListener
import com.chat.base.net.ServiceFactory
import com.chat.uikit.R

class FundCenterActivity : WKBaseActivity<MenuRowBinding>() {

    private var service: RedPacketService = ServiceFactory.getInstance().create(RedPacketService::class.java)
    private var hasPayPassword = false

    override fun getViewBinding(): MenuRowBinding = MenuRowBinding.inflate(layoutInflater)
    override fun setTitle(titleTv: TextView) { titleTv.text = "钱包中心" }

    override fun initView() {
        super.initView()
        findViewById<LinearLayout>(R.id.billLayout).setOnClickListener {
            startActivity(Intent(this, FundBillActivity::class.java))
        }
        // The safe call skips the listener when the layout has no safeCodeLayout, while billLayout
        // is looked up without one.
        findViewById<LinearLayout>(R.id.safeCodeLayout)?.setOnClickListener {
            val intent = Intent(this, SetSafeCodeActivity::class.java)
            // Reset mode is sent only once hasPayPassword is true; otherwise SetSafeCodeActivity opens
            // with no mode extra.
            if (hasPayPassword) intent.putExtra(SetSafeCodeActivity.EXTRA_MODE, SetSafeCodeActivity.MODE_RESET)
            startActivity(intent)
        }
        loadBalance()
    }

    private fun loadBalance() {
        object : WKBaseModel() {
            fun load() {
                request(service.getAccount(), object : HttpResponseListener<UserAccountResp> {
                    override fun onSuccess(result: UserAccountResp?) {
                        val acc = result ?: return
                        // Two decimals, so 12.5 shows as "12.50"; String.format uses the default
                        // locale, so the decimal separator can vary.
                        findViewById<TextView>(R.id.balanceTV).text = String.format("%.2f", acc.wallet_balance)
                        // Any value other than 1 counts as having no pay password.
                        hasPayPassword = acc.has_pay_password == 1
                    }
                    // Failures are ignored, leaving the balance text unchanged and hasPayPassword
                    // false.
                    override fun onFail(code: Int, msg: String) {}
                })
            }
        }.load()
    }
}
