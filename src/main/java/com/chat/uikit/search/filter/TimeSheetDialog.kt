/*
 * Lets the user type a time range and returns it as epoch seconds. Both fields are parsed before
 * anything else happens. If either one fails, a toast is shown, the sheet stays open and the
 * callback is skipped.
 */
package com.chat.uikit.search.filter

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.chat.base.utils.ToastUtils
import com.chat.uikit.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A sheet for a time range: a start and an end ("yyyy-MM-dd HH:mm", local time), each optional.
 * Confirm hands back both bounds in seconds (null: not set); clear hands back two nulls.
 */
class TimeSheetDialog(
    activity: Activity,
    startTime: Long?,
    endTime: Long?,
    private val onConfirm: (Long?, Long?) -> Unit
) : BottomSheetDialog(activity) {
    /**
     * Strict parsing: an out-of-range field such as month 13 throws instead of rolling over into
     * the next year.
     */
    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).apply { isLenient = false }

    init {
        setContentView(R.layout.dialog_time_sheet)
        val startEt = findViewById<EditText>(R.id.startTimeEt)!!
        val endEt = findViewById<EditText>(R.id.endTimeEt)!!
        // The given bounds are seconds, so they become milliseconds for Date.
        if (startTime != null) startEt.setText(format.format(Date(startTime * 1000)))
        if (endTime != null) endEt.setText(format.format(Date(endTime * 1000)))
        findViewById<TextView>(R.id.clearTimeBtn)!!.setOnClickListener {
            dismiss()
            onConfirm(null, null)
        }
        findViewById<TextView>(R.id.confirmTimeBtn)!!.setOnClickListener {
            try {
                val start = seconds(startEt.text.toString())
                val end = seconds(endEt.text.toString())
                dismiss()
                onConfirm(start, end)
            } catch (e: ParseException) {
                ToastUtils.getInstance().showToast(context.getString(R.string.time_format_error))
            }
        }
    }

    /**
     * Blank text means no bound. Otherwise the trimmed text is parsed and its milliseconds are
     * divided down to seconds. A ParseException goes on to the confirm handler.
     */
    private fun seconds(text: String): Long? =
        if (text.isBlank()) null else format.parse(text.trim())!!.time / 1000
}
