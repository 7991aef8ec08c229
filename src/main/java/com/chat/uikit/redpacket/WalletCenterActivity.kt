/*
 * This is the wallet center screen. initView links the bill, recharge, withdraw and pay-password
 * rows to their screens, then requests the account once, and WalletBalanceCallback writes the
 * balance and sets hasPayPassword. The pay-password row reads that flag when it is tapped, so a
 * tap before the response arrives opens SetPayPasswordActivity without the reset-mode extra.
 */
package com.chat.uikit.redpacket

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import com.chat.base.base.WKBaseActivity
import com.chat.base.base.WKBaseModel
import com.chat.base.net.ServiceFactory
import com.chat.uikit.R
import app.ui.binding.MenuRowBinding

/**
 * 钱包中心页面
 *
 * 功能说明：
 * - 展示钱包余额（从 getAccount 获取）
 * - 提供充值、提现、交易记录入口
 * - 提供设置支付密码入口
 * - 进入页面时加载钱包余额
 */
class WalletCenterActivity : WKBaseActivity<MenuRowBinding>() {

    private val service: RedPacketService = ServiceFactory.getInstance().createService(RedPacketService::class.java)
    /**
     * Only WalletBalanceCallback writes this flag. It stays false until a successful account
     * response has has_pay_password equal to 1.
     */
    internal var hasPayPassword = false

    override fun getViewBinding(): MenuRowBinding {
        return MenuRowBinding.inflate(layoutInflater)
    }

    override fun setTitle(titleTv: TextView) {
        titleTv.text = "钱包中心"
    }

    override fun initView() {
        super.initView()

        findViewById<android.widget.LinearLayout>(R.id.ll_transaction).setOnClickListener {
            startActivity(Intent(this, WalletBillActivity::class.java))
        }

        findViewById<android.widget.LinearLayout>(R.id.ll_recharge).setOnClickListener {
            startActivity(Intent(this, RechargeActivity::class.java))
        }

        findViewById<android.widget.LinearLayout>(R.id.ll_withdraw).setOnClickListener {
            startActivity(Intent(this, WithdrawActivity::class.java))
        }

        // This row uses ?., so it is skipped when the layout lacks it. The three rows above are
        // called directly and need their views to exist.
        findViewById<android.widget.LinearLayout>(R.id.ll_change_password)?.setOnClickListener {
            val intent = Intent(this, SetPayPasswordActivity::class.java)
            // Reset mode is only added when hasPayPassword is true; otherwise SetPayPasswordActivity
            // starts without the extra.
            if (hasPayPassword) {
                intent.putExtra(SetPayPasswordActivity.EXTRA_MODE, SetPayPasswordActivity.MODE_RESET)
            }
            startActivity(intent)
        }

        loadBalance()
    }

    /**
     * An anonymous WKBaseModel gives access to its request method, which runs getAccount with a
     * callback bound to this activity.
     */
    private fun loadBalance() {
        object : WKBaseModel() {
            fun load() {
                request(service.getAccount(), WalletBalanceCallback(this@WalletCenterActivity))
            }
        }.load()
    }
}
