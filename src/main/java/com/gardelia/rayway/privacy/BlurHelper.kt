/*
 * Draws a View into a downscaled ARGB_8888 bitmap and blurs it with the RenderScript blur
 * intrinsic. blurView sizes and fills the bitmap. blurBitmap then overwrites its pixels with the
 * blurred result and returns that same bitmap.
 */
package com.gardelia.rayway.privacy

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.View

object BlurHelper {
    @Suppress("DEPRECATION")
    private fun blurBitmap(context: Context, bitmap: Bitmap, radius: Float): Bitmap {
        val rs = RenderScript.create(context)
        val inputAllocation = Allocation.createFromBitmap(rs, bitmap)
        val outputAllocation = Allocation.createTyped(rs, inputAllocation.type)
        val blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        // Radius is clamped to 0..25, so a request of 40 blurs as 25.
        blurScript.setRadius(radius.coerceIn(0f, 25f))
        blurScript.setInput(inputAllocation)
        blurScript.forEach(outputAllocation)
        outputAllocation.copyTo(bitmap)
        rs.destroy()
        return bitmap
    }

    fun blurView(view: View, radius: Float, scale: Float): Bitmap? {
        val width = view.width
        val height = view.height
        if (width <= 0 || height <= 0) return null
        // Example: a 1080x1920 view at scale 0.25 gives a 270x480 bitmap, and each side is at
        // least 1 pixel.
        val bitmap = Bitmap.createBitmap(
            (width * scale).toInt().coerceAtLeast(1),
            (height * scale).toInt().coerceAtLeast(1),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        canvas.scale(scale, scale)
        // 按缩放比例绘制整个视图层级
        view.draw(canvas)
        // Any blur failure yields null, the same result as an unmeasured view.
        return try {
            blurBitmap(view.context, bitmap, radius)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
