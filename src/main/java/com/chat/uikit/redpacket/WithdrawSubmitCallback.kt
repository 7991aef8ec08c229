/*
 * Status 1 shows a success toast and closes WithdrawActivity. Any other status, or a null result,
 * shows the server's msg or a default message.
 */
package com.chat.uikit.redpacket

import com.chat.base.net.HttpResponseListener
import com.chat.base.utils.ToastUtils

/**
 * 提现提交回调
 */
class WithdrawSubmitCallback(
    private val activity: WithdrawActivity
) : HttpResponseListener<CommonResp<WithdrawOrderResp>> {

    override fun onSuccess(result: CommonResp<WithdrawOrderResp>?) {
        if (result != null && result.status == 1) {
            ToastUtils.getInstance().showToast("提现申请已提交")
            activity.finish()
        } else {
            ToastUtils.getInstance().showToast(result?.msg ?: "申请失败")
        }
    }

    /**
     * A request failure shows msg in a toast and leaves the form open for another try.
     */
    override fun onFail(code: Int, msg: String?) {
        ToastUtils.getInstance().showToast(msg ?: "请求失败")
    }
}
