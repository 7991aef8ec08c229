/*
 * Draws numbered rectangles over an image to mark QR codes and reports taps on them. Callers pass
 * box rectangles in image pixel coordinates to setQRBoxes. It maps them into view coordinates with
 * a fit-and-center scale, stores the mapped copies and invalidates. onDraw then paints the stored
 * boxes, and onTouchEvent hit-tests the same list. If a view or image size is zero, setQRBoxes
 * clears the boxes and tries again in a later post.
 */
package com.chat.uikit.chat.provider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.chat.base.utils.DensityUtils
import com.chat.uikit.ResourceIds

class QRCodeOverlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val boxes = mutableListOf<QRBox>()
    private var onBlankClickListener: (() -> Unit)? = null
    private var onBoxClickListener: ((Int, String) -> Unit)? = null

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, ResourceIds.Colors.strokeColor)
        style = Paint.Style.STROKE
        strokeWidth = DensityUtils.dp(2f).toFloat()
    }

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, ResourceIds.Colors.fillColor)
        style = Paint.Style.FILL
    }

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = DensityUtils.dp(14f).toFloat()
        typeface = Typeface.DEFAULT_BOLD
    }

    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, ResourceIds.Colors.bgColor)
        style = Paint.Style.FILL
    }

    init {
        // A FrameLayout skips onDraw by default, so this is needed for the boxes to be painted.
        setWillNotDraw(false)
        setBackgroundColor(Color.TRANSPARENT)
    }

    data class QRBox(val rect: RectF, val content: String, val index: Int)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        boxes.forEach { box ->
            canvas.drawRect(box.rect, fillPaint)
            canvas.drawRect(box.rect, paint)
            // The badge is a 12dp-radius circle centered 12dp in from the box's top-left corner,
            // so it touches the top and left edges; it shows index + 1, so index 0 reads 1.
            val cx = box.rect.left + DensityUtils.dp(12f)
            val cy = box.rect.top + DensityUtils.dp(12f)
            val r = DensityUtils.dp(12f).toFloat()
            canvas.drawCircle(cx, cy, r, bgPaint)
            val label = "${box.index + 1}"
            val tw = textPaint.measureText(label)
            // The text is centered by half its measured width, and its baseline sits a third of
            // the text size below the circle center, which roughly centers the digits.
            canvas.drawText(label, cx - tw / 2, cy + textPaint.textSize / 3, textPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val x = event.x
            val y = event.y
            // Boxes are tested in list order, so where boxes overlap, the earliest one gets the
            // tap.
            for (box in boxes) {
                if (box.rect.contains(x, y)) {
                    onBoxClickListener?.invoke(box.index, box.content)
                    return true
                }
            }
            // 空白区域点击
            onBlankClickListener?.invoke()
            // The down event is consumed even with no blank listener, so the rest of the gesture
            // still comes to this view.
            return true
        }
        return super.onTouchEvent(event)
    }

    fun setOnBlankClickListener(listener: () -> Unit) {
        this.onBlankClickListener = listener
    }

    fun setOnBoxClickListener(listener: (Int, String) -> Unit) {
        this.onBoxClickListener = listener
    }

    fun setQRBoxes(imageWidth: Int, imageHeight: Int, boxes: List<QRBox>) {
        this.boxes.clear()

        // 获取当前视图的实际尺寸
        val viewWidth = width
        val viewHeight = height

        if (viewWidth == 0 || viewHeight == 0 || imageWidth == 0 || imageHeight == 0) {
            // 如果视图还没有测量，延迟执行
            post { setQRBoxes(imageWidth, imageHeight, boxes) }
            return
        }

        // 计算图片在视图中的实际显示区域
        val scaleX = viewWidth.toFloat() / imageWidth
        val scaleY = viewHeight.toFloat() / imageHeight
        // Example: a 1000x2000 image in a 1080x1920 view gives scaleX 1.08 and scaleY 0.96, so
        // scale is 0.96. That makes a 960x1920 display area with offsets 60 and 0, so a box left
        // edge at 100 maps to 156.
        val scale = minOf(scaleX, scaleY) // 保持宽高比

        val displayWidth = imageWidth * scale
        val displayHeight = imageHeight * scale

        // 计算图片在视图中的偏移量（居中显示）
        val offsetX = (viewWidth - displayWidth) / 2
        val offsetY = (viewHeight - displayHeight) / 2

        // 重新计算二维码框的位置
        boxes.forEach { box ->
            val left = box.rect.left * scale + offsetX
            val top = box.rect.top * scale + offsetY
            val right = box.rect.right * scale + offsetX
            val bottom = box.rect.bottom * scale + offsetY

            this.boxes.add(QRBox(RectF(left, top, right, bottom), box.content, box.index))
        }

        invalidate()
    }
}
