/*
 * Draws a filled red header whose bottom edge curves downward, with the deepest point at the
 * middle.
 */
package com.chat.uikit.redpacket

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class ArcHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FA5151") }
    private val path = Path()
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The arc depth is 18% of the height. For height 100, the sides end at y=82 and the
        // control point sits at y=118, so the curve's midpoint reaches exactly y=100.
        val arc = height * 0.18f
        // The path is reused on every draw, so it must be reset first or each frame would add more
        // shapes to it.
        path.reset()
        path.moveTo(0f, 0f)
        path.lineTo(width.toFloat(), 0f)
        path.lineTo(width.toFloat(), height - arc)
        path.quadTo(width / 2f, height + arc, 0f, height - arc)
        path.close()
        canvas.drawPath(path, paint)
    }
}
