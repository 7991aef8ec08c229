/*
 * The right button opens RechargeBottomSheet, and its confirmed amount goes to createOrder.
 * createOrder posts a RechargeReq and, for an order with status 1, passes the order's gateway and
 * pay_params to PaymentGateway.pay. Whatever the payment outcome, its callback reloads the balance
 * through loadBalance, which initView also calls once.
 */
package com.chat.uikit.redpacket

import android.widget.Button
import android.widget.TextView
import app.ui.binding.ChatSettingsBinding
import com.chat.base.base.WKBaseActivity
import com.chat.base.base.WKBaseModel
import com.chat.base.net.HttpResponseListener
import com.chat.base.net.ServiceFactory
import com.chat.base.utils.ToastUtils
import com.gardelia.pay.PaymentGateway

/**
 * Wallet recharge: shows the wallet balance; "充值" asks for an amount (RechargeBottomSheet),
 * creates a recharge order and hands it to the payment gateway. The wallet is credited by the
 * server once the order is paid, so the balance is loaded again after the gateway answers.
 */
class RechargeActivity : WKBaseActivity<ChatSettingsBinding>() {

    /**
     * One service instance serves both the balance request and the order request.
     */
    private val service = ServiceFactory.getInstance().createService(RedPacketService::class.java)

    override fun getViewBinding(): ChatSettingsBinding = ChatSettingsBinding.inflate(layoutInflater)

    override fun setTitle(titleTv: TextView) {
        titleTv.text = "充值"
    }

    override fun getRightBtnText(rightBtn: Button): String = "充值"

    override fun rightButtonClick() {
        val sheet = RechargeBottomSheet()
        sheet.setOnConfirmListener { amount -> createOrder(amount) }
        sheet.show(supportFragmentManager, "recharge")
    }

    override fun initView() {
        super.initView()
        loadBalance()
    }

    private fun loadBalance() {
        object : WKBaseModel() {
            fun load() {
                request(service.getAccount(), object : HttpResponseListener<UserAccountResp> {
                    override fun onSuccess(result: UserAccountResp?) {
                        // A null result leaves the title unchanged and failures are silent, so an
                        // older balance can stay on screen.
                        result ?: return
                        // The balance shows with two decimals, so 12.5 becomes 12.50.
                        // String.format uses the default locale, so the decimal separator can
                        // differ between devices.
                        wkVBinding.titleView.text = "钱包余额：${String.format("%.2f", result.wallet_balance)}"
                    }

                    override fun onFail(code: Int, msg: String?) {}
                })
            }
        }.load()
    }

    private fun createOrder(amount: Double) {
        object : WKBaseModel() {
            fun submit() {
                request(service.recharge(RechargeReq(amount)), object : HttpResponseListener<CommonResp<RechargeOrderResp>> {
                    override fun onSuccess(result: CommonResp<RechargeOrderResp>?) {
                        val order = result?.data
                        // A response counts as an order only when status is 1 and data is present.
                        // Otherwise the server's msg, or a fixed fallback text, is toasted and no
                        // payment starts.
                        if (result?.status != 1 || order == null) {
                            ToastUtils.getInstance().showToast(result?.msg ?: "下单失败")
                            return
                        }
                        wkVBinding.subtitleView.text = "订单 ${order.id}：${String.format("%.2f", order.amount)}"
                        // The callback toasts a fixed success text when paid and the gateway's
                        // message otherwise.
                        PaymentGateway.pay(this@RechargeActivity, order.gateway, order.pay_params) { paid, msg ->
                            ToastUtils.getInstance().showToast(if (paid) "充值成功" else msg)
                            loadBalance()
                        }
                    }

                    override fun onFail(code: Int, msg: String?) {
                        ToastUtils.getInstance().showToast(msg ?: "请求失败")
                    }
                })
            }
        }.submit()
    }
}
