/*
 * Shows the account balance in the wallet center and sets its hasPayPassword flag, which is true
 * only when has_pay_password is 1; on failure the shown balance and flag stay as they were.
 */
package com.chat.uikit.redpacket

import android.widget.TextView
import com.chat.base.net.HttpResponseListener
import com.chat.uikit.R

class WalletBalanceCallback(
    private val activity: WalletCenterActivity
) : HttpResponseListener<UserAccountResp> {

    override fun onSuccess(result: UserAccountResp?) {
        result?.let {
            activity.findViewById<android.widget.TextView>(R.id.tv_balance).text =
                String.format("%.2f", it.wallet_balance)
            activity.hasPayPassword = it.has_pay_password == 1
        }
    }

    override fun onFail(code: Int, msg: String?) {
        // Keep current displayed value
    }
}
