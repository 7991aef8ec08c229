/*
 * Shows the user's asset figures and a private red-packet auto-receive switch on a reused
 * switch-row layout. On start, initView wires a row that opens the points center, hides a third
 * row, hooks the switch and then fetches the account once. The account response fills the
 * balances, the role label and the switch state. Each tap on the switch sends the new value to the
 * server and then shows the value the server returns.
 */
package com.chat.uikit.redpacket

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.ui.binding.SwitchRowBinding
import com.chat.base.base.WKBaseActivity
import com.chat.base.base.WKBaseModel
import com.chat.base.net.HttpResponseListener
import com.chat.base.net.ServiceFactory
import com.chat.uikit.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * 我的资产：显示可用余额、冻结余额、钱包余额，并可切换私信红包自动领取
 */
class MyPropertyActivity : WKBaseActivity<SwitchRowBinding>() {

    /**
     * Created once per activity instance and used both by the account load and by every switch
     * tap.
     */
    private val service = ServiceFactory.getInstance().createService(RedPacketService::class.java)

    override fun getViewBinding(): SwitchRowBinding =
        SwitchRowBinding.inflate(layoutInflater)

    override fun setTitle(titleTv: TextView) {
        titleTv.text = getString(R.string.my_property)
    }

    override fun initView() {
        super.initView()
        wkVBinding.row2.setOnClickListener {
            startActivity(Intent(this, PointsCenterActivity::class.java))
        }
        // Only row2 is tappable here. row3 is taken out of the layout entirely.
        wkVBinding.row3.visibility = View.GONE
        // Fires only on the user's tap, not on the assignments in loadAccount and in the response
        // below. On failure the switch keeps the state the user set.
        wkVBinding.toggle.setOnClickListener {
            // isChecked already holds the flipped value when the click listener runs, so the
            // request carries the user's new choice. The server's boolean from the reply is then
            // written back.
            service.setAutoReceivePrivate(AutoReceivePrivateReq(wkVBinding.toggle.isChecked))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ resp ->
                    wkVBinding.toggle.isChecked = resp.auto_receive_private
                }, {})
        }
        // Runs once per initView, with no retry. The switch listener is already in place when the
        // data arrives.
        loadAccount()
    }

    private fun loadAccount() {
        // An anonymous WKBaseModel subclass is created only to reach its request helper, and load
        // is called on it straight away.
        object : WKBaseModel() {
            fun load() {
                request(service.getAccount(), object : HttpResponseListener<UserAccountResp> {
                    override fun onSuccess(result: UserAccountResp?) {
                        // A null body leaves every row at its layout default.
                        result ?: return
                        // "%.2f" rounds to two decimals using the default locale, e.g. 3.456
                        // becomes "3.46", or "3,46" where the decimal separator is a comma.
                        wkVBinding.title.text = String.format("%.2f", result.personal_balance_available)
                        wkVBinding.label1.text = getString(R.string.frozen_amount_format,
                            String.format("%.2f", result.personal_balance_frozen))
                        wkVBinding.label3.text = String.format("%.2f", result.wallet_balance)
                        // role_text is looked up by id rather than through the binding. If the
                        // view is absent, ?. skips the update. A flag of 1 selects the owner
                        // string; any other value selects the member string.
                        findViewById<TextView>(com.chat.uikit.R.id.role_text)?.text = getString(
                            if (result.is_group_owner == 1) R.string.group_owner else R.string.group_member)
                        // The account field is an integer flag: only 1 turns the switch on.
                        wkVBinding.toggle.isChecked = result.auto_receive_private == 1
                    }
                    // Failures are ignored, and the rows keep their current values.
                    override fun onFail(code: Int, msg: String) {}
                })
            }
        }.load()
    }

}
