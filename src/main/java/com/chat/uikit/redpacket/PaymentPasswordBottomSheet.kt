/*
 * Shows a fixed-width payment dialog with an amount, a description, a payment method and an
 * optional fee, and collects a payment password through PayPasswordInputView. newInstance packs
 * the values into the arguments Bundle, onCreate reads them back, and onViewCreated binds them to
 * the views. The caller's listener receives the entered password, or an empty string at once when
 * the current user's password-free flag is set. A forgot link closes the dialog and opens
 * SetSafeCodeActivity.
 */
package com.chat.uikit.redpacket

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.chat.base.config.ConfigHolder
import com.chat.base.config.WKSharedPreferencesUtil
import com.chat.uikit.R

class PaymentPasswordBottomSheet : DialogFragment() {

    companion object {
        private const val ARG_AMOUNT = "amount"
        private const val ARG_DESC = "desc"
        private const val ARG_PAY_METHOD = "pay_method"
        private const val ARG_SHOW_FEE = "show_fee"
        private const val ARG_FEE = "fee"
        private const val ARG_PERCENT = "percent"
        /**
         * Values go into the arguments Bundle rather than into fields, so they are restored when
         * the system recreates the fragment, and onCreate reads them back.
         */
        fun newInstance(
            amount: String,
            desc: String = "零钱充值",
            payMethod: String = "零钱",
            showFee: Boolean = false,
            fee: String = "0.00",
            percent: String = ""
        ): PaymentPasswordBottomSheet {
            val fragment = PaymentPasswordBottomSheet()
            val args = Bundle()
            args.putString(ARG_AMOUNT, amount)
            args.putString(ARG_DESC, desc)
            args.putString(ARG_PAY_METHOD, payMethod)
            args.putBoolean(ARG_SHOW_FEE, showFee)
            args.putString(ARG_FEE, fee)
            args.putString(ARG_PERCENT, percent)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * This must be set before the view is created, because the password-free path in onViewCreated
     * calls it at once. If it is still null then, no callback happens at all.
     */
    private var onPasswordCompleteListener: ((String) -> Unit)? = null

    /**
     * These defaults match newInstance's defaults and apply when the arguments are absent or a key
     * is missing.
     */
    private var amount: String = "0.00"
    private var desc: String = "零钱充值"
    private var payMethod: String = "零钱"
    private var showFee: Boolean = false
    private var fee: String = "0.00"
    private var percent: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            amount = it.getString(ARG_AMOUNT) ?: "0.00"
            desc = it.getString(ARG_DESC) ?: "零钱充值"
            payMethod = it.getString(ARG_PAY_METHOD) ?: "零钱"
            showFee = it.getBoolean(ARG_SHOW_FEE, false)
            fee = it.getString(ARG_FEE) ?: "0.00"
            percent = it.getString(ARG_PERCENT) ?: ""
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The dialog has no title bar and a transparent window background, so only the inflated
        // layout's own background shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_payment_password, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val layoutParams = window.attributes
            // Converts 300 dp to pixels, adding 0.5 to round to the nearest pixel; at density 2.75
            // this gives 825.5, which is truncated to 825.
            layoutParams.width = (300 * resources.displayMetrics.density + 0.5f).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = layoutParams
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Password-free payment is enabled for the current user: complete at once without input.
        if (WKSharedPreferencesUtil.getInstance()
                .getBoolean("${ConfigHolder.getInstance().uid}_no_password_pay", false)
        ) {
            // An empty string is passed in place of a password, and the return skips all view
            // binding below.
            onPasswordCompleteListener?.invoke("")
            dismiss()
            return
        }

        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val tvPrefix = view.findViewById<TextView>(R.id.tv_prefix)
        val tvAmount = view.findViewById<TextView>(R.id.tv_amount)
        val tvDesc = view.findViewById<TextView>(R.id.tv_desc)
        val passwordInputView = view.findViewById<PayPasswordInputView>(R.id.password_input_view)
        val tvClear = view.findViewById<TextView>(R.id.tv_clear)
        val tvForgot = view.findViewById<TextView>(R.id.tv_forgot)
        val layoutFeeDetail = view.findViewById<View>(R.id.layout_fee_detail)
        val tvFee = view.findViewById<TextView>(R.id.tv_fee)
        val tvPercent = view.findViewById<TextView>(R.id.tv_percent)
        val rowPayMethod = view.findViewById<View>(R.id.row_pay_method)
        val tvPayMethod = view.findViewById<TextView>(R.id.tv_pay_method)

        // An amount that already carries either form of the yen sign hides the separate prefix, so
        // the symbol is not shown twice; "¥10.00" hides it, while "10.00" keeps it.
        if (amount.contains("¥") || amount.contains("￥")) {
            tvPrefix.visibility = View.GONE
            tvAmount.text = amount
        } else {
            tvPrefix.visibility = View.VISIBLE
            tvAmount.text = amount
        }
        tvDesc.text = desc

        // When showFee is false, the fee row keeps whatever visibility the layout declares.
        if (showFee) {
            layoutFeeDetail.visibility = View.VISIBLE
            tvFee.text = "¥ $fee"
            tvPercent.text = percent
        }

        rowPayMethod.visibility = View.VISIBLE
        tvPayMethod.text = payMethod

        ivClose.setOnClickListener {
            dismiss()
        }

        // Any change to the entered digits empties tvClear's text.
        passwordInputView.setOnTextChangedListener {
            tvClear.setText("")
        }

        // This listener does not dismiss the dialog once input finishes.
        passwordInputView.setOnInputFinishListener { password: String ->
            onPasswordCompleteListener?.invoke(password)
        }

        tvForgot.setOnClickListener {
            dismiss()
            val intent = Intent(context, SetSafeCodeActivity::class.java)
            // SetSafeCodeActivity opens in reset mode, as this screen's request.
            intent.putExtra(SetSafeCodeActivity.EXTRA_MODE, SetSafeCodeActivity.MODE_RESET)
            // Because startActivity is called through context?., nothing starts if the fragment
            // has no context at that point.
            context?.startActivity(intent)
        }

        // Posted so that focus is requested after the view is attached and laid out, not during
        // onViewCreated.
        view.post {
            passwordInputView.requestInputFocus()
        }
    }

    fun setOnPasswordCompleteListener(listener: (String) -> Unit) {
        this.onPasswordCompleteListener = listener
    }
}
