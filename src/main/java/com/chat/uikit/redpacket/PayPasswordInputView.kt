/*
 * Six-cell numeric password entry that draws dots over a hidden EditText, which takes the actual
 * keystrokes. Every edit passes through one TextWatcher. It redraws the cells, passes the text to
 * the text-changed listener, vibrates when the text grows, and calls the finish listener when six
 * digits are present. Tapping the view, or calling requestInputFocus, focuses the hidden field and
 * asks for the soft keyboard. clear empties the field through the same watcher path.
 */
package com.chat.uikit.redpacket

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * 支付密码六格数字输入组件
 *
 * 特性：
 *  - 6 格等宽，每格内容居中
 *  - 未填格：白底 + 浅灰描边
 *  - 已填格：白底 + 深色描边（灰色系，无强调色）
 *  - 输入一个数字触发一次震动，文本变化时触发回调 listener
 *  - 输入完毕一次性触发 listener
 *  - 内部用隐藏 EditText 驱动系统软键盘
 */
class PayPasswordInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Sets the length filter, the number of cells and the completion length. The row's weightSum
     * is a separate literal 6f that matches it.
     */
    private val codeCount = 6
    private val cellViews = mutableListOf<TextView>()
    /**
     * Assigned in init before any listener or cell reads it.
     */
    private val hiddenInput: EditText

    /**
     * Both listeners stay null until set, and the watcher skips null ones.
     */
    private var onTextChangedListener: ((String) -> Unit)? = null
    private var onInputFinishListener: ((String) -> Unit)? = null

    init {
        // 隐藏的输入框，负责接收键盘事件
        hiddenInput = EditText(context).apply {
            // A numeric class with the password variation brings up a digit keyboard.
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            isCursorVisible = false
            background = null
            textSize = 1f            // 字号置为 1sp，使高度降至最小
            setTextColor(Color.TRANSPARENT)
            // Typed or pasted text is cut to six characters, so the watcher never sees a longer
            // string.
            filters = arrayOf(InputFilter.LengthFilter(codeCount))
        }
        // 隐藏的输入框放在最底层，尺寸最小（不参与显示与高度）
        addView(hiddenInput, LayoutParams(1, 1))

        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            weightSum = 6f
        }
        for (i in 0 until codeCount) {
            val tv = TextView(context).apply {
                gravity = Gravity.CENTER
                textSize = 26f
                setTextColor(ContextCompat.getColor(context, android.R.color.black))
                background = createCellBackground(false)
            }
            // Width 0 with weight 1 gives each cell an equal share of what remains after the
            // margins. Five 8dp gaps are taken out first.
            val lp = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
            // The margin goes on the left of cells 1 to 5 only, so there is no leading gap.
            if (i > 0) lp.leftMargin = dp2px(8)
            row.addView(tv, lp)
            cellViews.add(tv)
        }
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        // 点击任意位置聚焦到隐藏输入框，唤起系统键盘
        this.setOnClickListener {
            hiddenInput.requestFocus()
            // Posted so that the keyboard request runs after the focus change has been handled.
            hiddenInput.post { showKeyboard(context, this) }
        }

        // 实时刷新格子显示 + 触发回调
        hiddenInput.addTextChangedListener(object : android.text.TextWatcher {
            // Recorded before each edit so that afterTextChanged can tell an insertion from a
            // deletion.
            var beforeLen = 0
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // For example, going from "12" to "123" gives a beforeLen of 2 and a new length of
                // 3, which triggers a vibration. Going from "123" to "12" does not.
                beforeLen = s?.length ?: 0
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val txt = s?.toString() ?: ""
                updateCells(txt)
                onTextChangedListener?.invoke(txt)
                // 输入新字符触发震动（删除时不震）
                if (txt.length > beforeLen && txt.length <= codeCount) {
                    performHapticFeedback()
                }
                // Fires every time the length reaches six. Deleting one digit and typing another
                // fires it again.
                if (txt.length == codeCount) {
                    onInputFinishListener?.invoke(txt)
                }
            }
        })
    }

    /**
     * Returns a new rounded white rectangle on each call. The stroke is dark grey when the cell is
     * filled and light grey when it is empty.
     */
    private fun createCellBackground(filled: Boolean): Drawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = dp2px(6).toFloat()
            setColor(Color.WHITE)
            val strokeColor = if (filled) 0xFF333333.toInt() else 0xFFCCCCCC.toInt()
            setStroke(dp2px(1), strokeColor)
        }
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. At density 2.75, 6dp is 16.5 + 0.5
     * = 17 px.
     */
    private fun dp2px(dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    /**
     * Only the count of characters is shown: the first text.length cells get a dot, and the rest
     * are blank. The digits themselves never appear.
     */
    private fun updateCells(text: String) {
        for (i in 0 until codeCount) {
            val tv = cellViews[i]
            if (i < text.length) {
                tv.text = "●"
                tv.background = createCellBackground(true)
            } else {
                tv.text = ""
                tv.background = createCellBackground(false)
            }
        }
    }

    /**
     * Gives a 15 ms pulse, using VibrationEffect from API 26 and the deprecated call below that.
     */
    private fun performHapticFeedback() {
        try {
            val vib = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vib.vibrate(VibrationEffect.createOneShot(15, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vib.vibrate(15)
            }
        } catch (_: Exception) {
            // 震动失败时忽略异常
        }
    }

    fun setOnInputFinishListener(listener: (String) -> Unit) {
        this.onInputFinishListener = listener
    }

    fun setOnTextChangedListener(listener: (String) -> Unit) {
        this.onTextChangedListener = listener
    }

    /**
     * Returns the raw digits from the hidden field, or an empty string.
     */
    fun getPassword(): String = hiddenInput.text?.toString() ?: ""

    /**
     * 清空输入并重置格子显示
     */
    fun clear() {
        // setText goes through the watcher, so the text-changed listener receives "". There is no
        // vibration because the length shrinks, and no finish call.
        hiddenInput.setText("")
        updateCells("")
    }

    /**
     * 请求聚焦并唤起键盘
     */
    fun requestInputFocus() {
        // The same focus-then-post sequence as the click handler, with the keyboard call inlined.
        hiddenInput.requestFocus()
        hiddenInput.post {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
            imm.showSoftInput(hiddenInput, 0)
        }
    }

    companion object {
        /**
         * Being inside the class, the companion can read the instance's private hiddenInput.
         */
        private fun showKeyboard(context: Context, view: PayPasswordInputView) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
            imm.showSoftInput(view.hiddenInput, 0)
        }
    }
}
