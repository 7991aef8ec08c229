/*
 * A bottom sheet that takes a withdrawal amount. newInstance stores the available amount in the
 * arguments and onCreate reads it back. Tapping max fills the field with that amount, and confirm
 * passes a positive parsed amount to the listener set through setOnConfirmListener, then
 * dismisses.
 */
package com.chat.uikit.redpacket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.chat.uikit.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.Locale

/**
 * 提现弹窗
 */
class WithdrawBottomSheet : BottomSheetDialogFragment() {

    private var onConfirmListener: ((Double) -> Unit)? = null
    private var availableAmount: Double = 0.0

    companion object {
        fun newInstance(availableAmount: Double): WithdrawBottomSheet {
            return WithdrawBottomSheet().apply {
                arguments = Bundle().apply {
                    putDouble("available_amount", availableAmount)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to 0.0 when there are no arguments. Arguments are restored when the fragment
        // is recreated, so the value survives.
        availableAmount = arguments?.getDouble("available_amount") ?: 0.0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_withdraw, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val etAmount = view.findViewById<EditText>(R.id.et_amount)
        val tvMax = view.findViewById<TextView>(R.id.tv_max)
        val btnConfirm = view.findViewById<Button>(R.id.btn_confirm)

        tvMax.setOnClickListener {
            etAmount.setText(String.format(Locale.US, "%.2f", availableAmount))
        }

        btnConfirm.setOnClickListener {
            val amount = etAmount.text.toString().toDoubleOrNull() ?: 0.0
            // Zero, negative or unparseable amounts are ignored and the sheet stays open. The
            // amount is not compared with availableAmount.
            if (amount > 0) {
                onConfirmListener?.invoke(amount)
                dismiss()
            }
        }
    }

    fun setOnConfirmListener(listener: (Double) -> Unit) {
        this.onConfirmListener = listener
    }
}
