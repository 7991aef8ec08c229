/*
 * Draws an inline image span over a solid background color. The fill spans the full line height
 * and runs from the span's x to the drawable's right bound, then the drawable is drawn on top.
 */
package com.chat.uikit.chat.provider

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import androidx.annotation.ColorInt

class SelectImageSpan(drawable: Drawable, @ColorInt var bgColor: Int, verticalAlignment: Int) : ImageSpan(drawable, verticalAlignment) {

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val b = drawable
        canvas.save()

        paint.color = bgColor
        canvas.drawRect(x, top.toFloat(), x + b.bounds.right, bottom.toFloat(), paint)

        // By default the drawable's bottom sits on the line bottom, and baseline alignment lifts
        // it by the font descent. With center alignment, top 0, bottom 60 and a 40-high drawable
        // give transY 10.
        var transY = bottom - b.bounds.bottom
        when (mVerticalAlignment) {
            ALIGN_BASELINE -> transY -= paint.fontMetricsInt.descent
            ALIGN_CENTER -> transY = (top + (bottom - top) / 2 - b.bounds.height() / 2)
        }
        canvas.translate(x, transY.toFloat())
        b.draw(canvas)
        canvas.restore()
    }
}
