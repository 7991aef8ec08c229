/*
 * Shows the account's available and frozen balance from RedPacketService.getAccount and opens the
 * group points, red packet record and pay-password screens. initView wires the three entries and
 * then starts loadBalance, whose response fills the balance views and sets hasPayPassword. The
 * pay-password click reads that flag at click time to decide whether to add the reset mode extra.
 * A failed or null response leaves the views and the flag as they were.
 */
package com.chat.uikit.redpacket

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import com.chat.base.base.WKBaseActivity
import com.chat.base.net.HttpResponseListener
import com.chat.base.net.ServiceFactory
import app.ui.binding.InfoRowBinding

class PointsCenterActivity : WKBaseActivity<InfoRowBinding>() {
    
    private var service: RedPacketService = ServiceFactory.getInstance().createService(RedPacketService::class.java)
    /**
     * Set from the loaded account; until it arrives the pay-password screen opens without the
     * "mode" extra.
     */
    private var hasPayPassword = false

    override fun getViewBinding(): InfoRowBinding {
        return InfoRowBinding.inflate(layoutInflater)
    }

    override fun setTitle(titleTv: TextView) {
        titleTv.text = "积分中心"
    }

    override fun initView() {
        super.initView()
        
        findViewById<LinearLayout>(com.chat.uikit.ResourceIds.ViewIds.ll_group_points).setOnClickListener {
            startActivity(Intent(this, MyGroupPointsActivity::class.java))
        }
        
        findViewById<LinearLayout>(com.chat.uikit.ResourceIds.ViewIds.ll_red_packet_record).setOnClickListener {
            startActivity(Intent(this, RedPacketRecordActivity::class.java))
        }
        
        findViewById<LinearLayout>(com.chat.uikit.ResourceIds.ViewIds.ll_pay_password).setOnClickListener {
            val intent = Intent(this, SetSafeCodeActivity::class.java)
            // When a password already exists, SetSafeCodeActivity opens in reset mode.
            if (hasPayPassword) {
                intent.putExtra(SetSafeCodeActivity.EXTRA_MODE, SetSafeCodeActivity.MODE_RESET)
            }
            startActivity(intent)
        }
        
        loadBalance()
    }

    private fun loadBalance() {
        object : com.chat.base.base.WKBaseModel() {
            fun load() {
                request(service.getAccount(), object : HttpResponseListener<UserAccountResp>{
                    override fun onSuccess(result: UserAccountResp?) {
                        // A null result changes nothing, so the views keep their layout text.
                        if (result != null) {
                            findViewById<TextView>(com.chat.uikit.ResourceIds.ViewIds.tv_balance).text = String.format("%.2f", result.personal_balance_available)
                            findViewById<TextView>(com.chat.uikit.ResourceIds.ViewIds.tv_frozen).text = "冻结中：${String.format("%.2f", result.personal_balance_frozen)}"
                            
                            // Update UI based on role
                            val label = findViewById<TextView>(com.chat.uikit.ResourceIds.ViewIds.tv_balance_label)
                            // The label uses a safe call, so a missing view is skipped, while the
                            // two balance views are used directly; is_group_owner equal to 1
                            // selects the group pool caption.
                            label?.text = if (result.is_group_owner == 1) "群池余额" else "当前积分"
                            // Only the value 1 counts as having a password; any other value sets
                            // false.
                            hasPayPassword = result.has_pay_password == 1
                        }
                    }

                    // Failures are ignored, so hasPayPassword keeps its last value, false if no
                    // load has succeeded.
                    override fun onFail(code: Int, msg: String) {
                    }
                })
            }
        }.load()
    }
}
