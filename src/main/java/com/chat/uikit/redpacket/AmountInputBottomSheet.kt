/*
 * A bottom sheet with its own keypad builds an amount as a decimal string and passes it to a
 * listener as a Double. Title, unit and button text are copied into the views only once, in
 * onViewCreated, so the setters must be called before the sheet is shown. The typed text lives in
 * a local string that the key handlers share. Confirm parses it and dismisses the sheet only for a
 * value above zero.
 */
package com.chat.uikit.redpacket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chat.uikit.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class AmountInputBottomSheet : BottomSheetDialogFragment() {
    private var title: String = ""
    private var unit: String = "积分"
    private var onConfirmListener: ((Double) -> Unit)? = null
    private var confirmText: String = "确认"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_amount_input, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvUnit = view.findViewById<TextView>(R.id.tv_unit)
        val tvInput = view.findViewById<TextView>(R.id.tv_amount)
        val btnConfirm = view.findViewById<TextView>(R.id.btn_confirm)
        val btnClose = view.findViewById<TextView>(R.id.btn_close)

        tvTitle.text = title
        tvUnit.text = unit
        btnConfirm.text = confirmText

        var input = ""

        // Digit keys 0-9 first, so a key's index in this list is its digit
        val numBtns = listOf(
            R.id.key_0, R.id.key_1, R.id.key_2,
            R.id.key_3, R.id.key_4, R.id.key_5,
            R.id.key_6, R.id.key_7, R.id.key_8,
            R.id.key_9, R.id.key_dot, R.id.key_delete
        )

        numBtns.forEach { id ->
            view.findViewById<View>(id)?.setOnClickListener {
                if (it.id == R.id.key_dot) {
                    // A dot is added at most once, and on empty input it becomes "0." so that the
                    // text stays a number; for example, dot then 5 gives "0.5".
                    if (!input.contains(".")) input += if (input.isEmpty()) "0." else "."
                } else if (it.id == R.id.key_delete) {
                    if (input.isNotEmpty()) input = input.substring(0, input.length - 1)
                } else {
                    // A key's position in numBtns is its digit. Dot and delete sit at 10 and 11
                    // and are handled above, so they never reach this branch.
                    val index = numBtns.indexOf(it.id)
                    if (index in 0..9) {
                        input += index
                    }
                }
                tvInput.text = input
            }
        }

        btnConfirm.setOnClickListener {
            // Empty or unparseable text counts as 0.0. Input such as "0." also parses to 0.0, so
            // the sheet stays open and the listener is not called.
            val inputValue = input.toDoubleOrNull() ?: 0.0
            if (inputValue > 0) {
                onConfirmListener?.invoke(inputValue)
                dismiss()
            }
        }

        btnClose.setOnClickListener {
            dismiss()
        }
    }

    /**
     * This and the setters below have an effect only if called before onViewCreated copies the
     * values into the views.
     */
    fun setConfirmText(text: String) {
        confirmText = text
    }

    fun setOnConfirmListener(listener: (Double) -> Unit) {
        onConfirmListener = listener
    }

    fun setTitle(title: String) {
        this.title = title
    }

    fun setUnit(unit: String) {
        this.unit = unit
    }
}
