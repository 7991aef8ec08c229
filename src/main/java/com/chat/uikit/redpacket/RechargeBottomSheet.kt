/*
 * Bottom sheet that reads a recharge amount from a text field and hands it to a callback. The
 * caller sets the callback via setOnConfirmListener. The confirm click parses the input, and only
 * a positive amount triggers the callback and closes the sheet.
 */
package com.chat.uikit.redpacket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.chat.uikit.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class RechargeBottomSheet : BottomSheetDialogFragment() {

    private var onConfirmListener: ((Double) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_recharge_bottom_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val etAmount = view.findViewById<EditText>(R.id.et_amount)
        val btnConfirm = view.findViewById<Button>(R.id.btn_confirm)

        btnConfirm.setOnClickListener {
            val amountStr = etAmount.text.toString()
            // Empty or non-numeric input becomes 0.0 (for example "abc" gives 0.0), so it fails
            // the check below and the sheet stays open.
            val amount = amountStr.toDoubleOrNull() ?: 0.0
            if (amount > 0) {
                // With no listener set, the amount is dropped but the sheet still dismisses.
                onConfirmListener?.invoke(amount)
                dismiss()
            }
        }
    }

    fun setOnConfirmListener(listener: (Double) -> Unit) {
        onConfirmListener = listener
    }
}
