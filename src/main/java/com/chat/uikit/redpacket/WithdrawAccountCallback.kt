/*
 * Sets WithdrawActivity.hasPayPassword from the account response, true only when has_pay_password
 * is 1. A null result or a failed request leaves the flag unchanged.
 */
package com.chat.uikit.redpacket

import com.chat.base.net.HttpResponseListener

/**
 * 提现页面 - 加载账户信息回调
 */
class WithdrawAccountCallback(
    private val activity: WithdrawActivity
) : HttpResponseListener<UserAccountResp> {

    override fun onSuccess(result: UserAccountResp?) {
        result?.let {
            activity.hasPayPassword = it.has_pay_password == 1
        }
    }

    override fun onFail(code: Int, msg: String?) {}
}
