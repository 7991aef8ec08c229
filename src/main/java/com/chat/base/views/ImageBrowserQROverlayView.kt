/*
 * Turns QR-code boxes found in an image into tappable circular buttons drawn over that image.
 * setBoxes maps each box centre from image pixels into view pixels, assuming the image is scaled
 * to fit the view and centred, and stores the results for onDraw and onTouchEvent. On a finger
 * lift, the nearest button within reach reports its content to the button listener, and any other
 * lift reports to the blank listener.
 */
package com.chat.base.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.chat.base.utils.DensityUtils
import kotlin.math.min
import kotlin.math.sqrt

class ImageBrowserQROverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * content is passed unchanged to OnButtonClickListener when its button is tapped.
     */
    data class QRBox(val rect: Rect, val content: String) // 原始图片坐标系

    private data class QRButton(
        val cx: Float,
        val cy: Float,
        val radius: Float,
        val content: String
    )

    /**
     * Rebuilt on each setBoxes call and read by onDraw and onTouchEvent; holds view-pixel
     * positions in the order of the boxes.
     */
    private val circles = mutableListOf<QRButton>()

    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#DF5D2A")
        style = Paint.Style.FILL
    }

    fun setBoxes(
        imageWidth: Int,
        imageHeight: Int,
        boxes: List<QRBox>
    ) {
        circles.clear()

        val vw = width
        val vh = height
        // A zero image size would divide by zero in the scale, so the buttons are only cleared and
        // redrawn empty.
        if (imageWidth == 0 || imageHeight == 0) {
            invalidate()
            return
        }
        // Before layout the view size is zero, so the call is reposted with the same arguments and
        // keeps reposting until the view has a size.
        if (vw == 0 || vh == 0) {
            post {
                setBoxes(imageWidth, imageHeight, boxes)
            }
            return
        }

        // Fit-centre scale: for a 1080x1920 view and a 2000x1000 image, scale is min(0.54, 1.92) =
        // 0.54, giving a 1080x540 image at offsetX 0 and offsetY 690; a box at left 100, top 200,
        // 400x400 then centres at (162, 906).
        val scale = min(
            vw.toFloat() / imageWidth,
            vh.toFloat() / imageHeight
        )

        // 可见图片区域（letterbox）
        val displayW = imageWidth * scale
        val displayH = imageHeight * scale
        val offsetX = (vw - displayW) / 2f
        val offsetY = (vh - displayH) / 2f

        // Every button uses this fixed radius, whatever the size of its QR code.
        val baseRadius = DensityUtils.dp2px(22f).toFloat()

        boxes.forEach {
            val centerX =
                offsetX + (it.rect.left + it.rect.width() / 2f) * scale
            val centerY =
                offsetY + (it.rect.top + it.rect.height() / 2f) * scale

            // 保证按钮在视图范围内
            val clampedX =
                centerX.coerceIn(baseRadius, vw - baseRadius)
            // Clamping keeps the whole circle inside the view; coerceIn needs the view to be at
            // least two radii in each dimension, otherwise its range is empty and it throws.
            val clampedY =
                centerY.coerceIn(baseRadius, vh - baseRadius)

            circles.add(
                QRButton(
                    cx = clampedX,
                    cy = clampedY,
                    radius = baseRadius,
                    content = it.content
                )
            )
        }

        invalidate()
    }

    /**
     * For a radius r, the white shaft runs from cx-0.2475r to cx+0.0825r, and the chevron tip sits
     * at cx+0.3025r with arms 0.32r above and below the centre line.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 画圆
        circles.forEach { circle ->
            canvas.drawCircle(
                circle.cx,
                circle.cy,
                circle.radius,
                circlePaint
            )

            // 图标尺寸
            val arrowLength = circle.radius * 0.55f
            val arrowHeight = circle.radius * 0.32f
            val lineWidth = circle.radius * 0.11f

            val arrowCenterX = circle.cx + arrowLength * 0.15f
            val lineStartX = circle.cx - arrowLength * 0.45f
            val lineEndX = arrowCenterX
            val arrowTipX = circle.cx + arrowLength * 0.55f

            // 箭头 + 线
            val iconPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.WHITE
                style = Paint.Style.STROKE
                strokeWidth = lineWidth
                strokeCap = Paint.Cap.ROUND
                strokeJoin = Paint.Join.ROUND
            }

            // 横线
            canvas.drawLine(
                lineStartX,
                circle.cy,
                lineEndX,
                circle.cy,
                iconPaint
            )

            // 箭头（>）
            val path = Path().apply {
                moveTo(lineEndX, circle.cy - arrowHeight)
                lineTo(arrowTipX, circle.cy)
                lineTo(lineEndX, circle.cy + arrowHeight)
            }
            canvas.drawPath(path, iconPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Consuming DOWN is what lets this view receive the matching UP.
            MotionEvent.ACTION_DOWN -> {
                return true
            }

            MotionEvent.ACTION_UP -> {
                val x = event.x
                val y = event.y

                var nearest: QRButton? = null
                var minDist = Float.MAX_VALUE

                // On equal distances the earlier button wins, since only a strictly smaller
                // distance replaces the current nearest.
                circles.forEach { circle ->
                    val dx = x - circle.cx
                    val dy = y - circle.cy
                    val dist = sqrt(dx * dx + dy * dy)

                    if (dist < minDist) {
                        minDist = dist
                        nearest = circle
                    }
                }

                // 允许放大一点点击区域（提升 UX）
                nearest?.let {
                    // The hit radius is 1.5 times the drawn radius, so with 22dp buttons a lift
                    // within 33dp of the nearest centre counts.
                    if (minDist <= it.radius * 1.5f) {
                        buttonClickListener?.onButtonClick(it.content)
                        return true
                    }
                }
                // Any other UP, including one when there are no buttons, goes to the blank
                // listener and is consumed.
                blankClickListener?.onClick()
                return true
            }
        }
        // Moves, cancels and other actions get FrameLayout's default handling.
        return super.onTouchEvent(event)
    }

    init {
        setBackgroundColor(Color.TRANSPARENT)
        // A ViewGroup skips onDraw by default; turning that off lets the circles draw.
        setWillNotDraw(false)
    }

    /**
     * Each setter replaces the previous listener, and no callback fires until one is set.
     */
    private var blankClickListener: OnBlankClickListener? = null

    fun setOnBlankClickListener(listener: OnBlankClickListener) {
        this.blankClickListener = listener
    }

    fun interface OnBlankClickListener {
        fun onClick()
    }

    private var buttonClickListener: OnButtonClickListener? = null

    fun setOnButtonClickListener(listener: OnButtonClickListener) {
        this.buttonClickListener = listener
    }

    fun interface OnButtonClickListener {
        fun onButtonClick(content: String)
    }

}
