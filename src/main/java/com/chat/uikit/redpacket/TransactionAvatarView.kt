/*
 * Draws a square avatar tile in one of three modes: a single image clipped to a circle, a grid of
 * up to nine images inside a rounded square, or a drawable resource shown as a rounded logo. Each
 * setter switches mode, drops earlier bitmaps and either starts Glide loads or queues the logo.
 * Each finished load stores its bitmap under its list index and invalidates, so onDraw repaints
 * with whatever has arrived. onSizeChanged fixes the side length and corner radius, and a logo set
 * before the view has a size waits until then.
 */
package com.chat.uikit.redpacket

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class TransactionAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var viewSize = 0
    private var logoBitmap: Bitmap? = null
    /**
     * Holds a logo id until viewSize is positive; loadLogoIfReady sets it back to null once it
     * uses it.
     */
    private var pendingLogoResId: Int? = null
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isFilterBitmap = true
        isDither = true
    }
    /**
     * A quarter of viewSize, set in onSizeChanged; for example, a 120 px side gives 30 px. Used by
     * the logo clip and the grid clip.
     */
    private var cornerRadius = 0f
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#E8E8E8")
        style = Paint.Style.STROKE
        strokeWidth = 1f
    }
    /**
     * Keyed by position in avatarUrls and may have gaps; a missing key means that load has not
     * finished or has failed.
     */
    private var avatarBitmaps = mutableMapOf<Int, Bitmap>()

    /**
     * Each setter assigns a new list, and load callbacks compare by reference against it to tell
     * whether they are still current.
     */
    private var avatarUrls = listOf<String>()

    enum class Mode {
        SINGLE,
        MULTI,
        LOGO
    }

    private var mode = Mode.SINGLE

    /**
     * The 0.5 px inset on every side leaves a 1 px gap between neighbouring cells; with no bitmap,
     * the inset rect is filled grey instead.
     */
    private fun drawAvatarInRect(canvas: Canvas, index: Int, x: Float, y: Float, width: Float, height: Float) {
        val bitmap = avatarBitmaps[index] ?: run {
            paint.color = Color.parseColor("#EEEEEE")
            canvas.drawRect(x + 0.5f, y + 0.5f, x + width - 0.5f, y + height - 0.5f, paint)
            return
        }

        val saveCount = canvas.save()
        val rect = RectF(x + 0.5f, y + 0.5f, x + width - 0.5f, y + height - 0.5f)

        val clipPath = Path()
        clipPath.addRect(rect, Path.Direction.CW)
        canvas.clipPath(clipPath)

        // Scale to fill the cell, keeping aspect ratio, centred
        val bitmapWidth = bitmap.width.toFloat()
        val bitmapHeight = bitmap.height.toFloat()
        val rectWidth = rect.width()
        val rectHeight = rect.height()
        // Uses the larger ratio so the image covers the cell. For a 60x60 cell and a 300x200
        // bitmap, scale = max(0.2, 0.3) = 0.3, giving 90x60 with left at -15, so the clip crops 15
        // px from each side.
        val scale = maxOf(rectWidth / bitmapWidth, rectHeight / bitmapHeight)
        val scaledWidth = bitmapWidth * scale
        val scaledHeight = bitmapHeight * scale
        val left = rect.left + (rectWidth - scaledWidth) / 2
        val top = rect.top + (rectHeight - scaledHeight) / 2

        canvas.drawBitmap(
            bitmap,
            null,
            RectF(left, top, left + scaledWidth, top + scaledHeight),
            bitmapPaint
        )

        // Restoring drops this cell's clip so the next cell is not confined to it.
        canvas.restoreToCount(saveCount)
    }

    /**
     * Uses a 2x2 grid in reading order: index 0 top-left, 1 top-right, 2 bottom-left, 3
     * bottom-right.
     */
    private fun drawFourAvatars(canvas: Canvas) {
        val halfSize = viewSize / 2f

        drawAvatarInRect(canvas, 0, 0f, 0f, halfSize, halfSize)
        drawAvatarInRect(canvas, 1, halfSize, 0f, halfSize, halfSize)
        drawAvatarInRect(canvas, 2, 0f, halfSize, halfSize, halfSize)
        drawAvatarInRect(canvas, 3, halfSize, halfSize, halfSize, halfSize)
    }

    /**
     * When no logo bitmap exists, because the size is still unknown or the resource failed, a grey
     * circle is drawn instead.
     */
    private fun drawLogo(canvas: Canvas) {
        val logo = logoBitmap ?: run {
            drawPlaceholder(canvas)
            return
        }

        val saveCount = canvas.save()

        val rect = RectF(0f, 0f, viewSize.toFloat(), viewSize.toFloat())
        val clipPath = Path()
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)
        canvas.clipPath(clipPath)

        canvas.drawBitmap(logo, null, rect, bitmapPaint)

        canvas.restoreToCount(saveCount)
    }

    private fun drawMultiAvatars(canvas: Canvas) {
        val saveCount = canvas.save()

        val rect = RectF(0f, 0f, viewSize.toFloat(), viewSize.toFloat())
        val clipPath = Path()
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)
        canvas.clipPath(clipPath)

        // The white fill is what shows through the 1 px gaps between cells.
        paint.color = Color.WHITE
        canvas.drawRect(rect, paint)

        // The layout follows the URL count; a cell whose load has not finished draws grey.
        val count = avatarUrls.size

        // The else branch covers 5 to 9 URLs, because setMultiAvatars keeps at most nine.
        when (count) {
            0 -> drawPlaceholder(canvas)
            1 -> drawSingleInMulti(canvas, 0)
            2 -> drawTwoAvatars(canvas)
            3 -> drawThreeAvatars(canvas)
            4 -> drawFourAvatars(canvas)
            else -> drawNineAvatars(canvas)
        }

        canvas.restoreToCount(saveCount)
    }

    /**
     * Only indices that already have a bitmap are drawn, so unloaded cells stay white instead of
     * grey. Position comes from row = index / 3 and col = index % 3; for example, index 5 is row
     * 1, column 2.
     */
    private fun drawNineAvatars(canvas: Canvas) {
        val cellSize = viewSize / 3f

        val validIndices = avatarBitmaps.keys.sorted().filter { it < 9 }

        validIndices.forEach { index ->
            val row = index / 3
            val col = index % 3
            val x = cellSize * col
            val y = cellSize * row

            drawAvatarInRect(canvas, index, x, y, cellSize, cellSize)
        }
    }

    private fun drawPlaceholder(canvas: Canvas) {
        paint.color = Color.parseColor("#E8E8E8")
        canvas.drawCircle(viewSize / 2f, viewSize / 2f, viewSize / 2f, paint)
    }

    private fun drawSingleAvatar(canvas: Canvas) {
        // Reads only index 0 and draws it over the full square bounds, then clips it to a circle.
        val bitmap = avatarBitmaps[0] ?: run {
            drawPlaceholder(canvas)
            return
        }

        val saveCount = canvas.save()

        val clipPath = Path()
        clipPath.addOval(RectF(0f, 0f, viewSize.toFloat(), viewSize.toFloat()), Path.Direction.CW)
        canvas.clipPath(clipPath)

        canvas.drawBitmap(bitmap, null, RectF(0f, 0f, viewSize.toFloat(), viewSize.toFloat()), bitmapPaint)

        canvas.restoreToCount(saveCount)

        // The border is drawn after restore so the oval clip does not cut it; the radius is inset
        // by 0.5 so the 1 px stroke stays inside the bounds.
        canvas.drawCircle(
            viewSize / 2f,
            viewSize / 2f,
            viewSize / 2f - 0.5f,
            borderPaint
        )
    }

    private fun drawSingleInMulti(canvas: Canvas, index: Int) {
        drawAvatarInRect(canvas, index, 0f, 0f, viewSize.toFloat(), viewSize.toFloat())
    }

    /**
     * Index 0 fills a full-width top half, and indices 1 and 2 split the bottom half.
     */
    private fun drawThreeAvatars(canvas: Canvas) {
        val halfSize = viewSize / 2f

        drawAvatarInRect(canvas, 0, 0f, 0f, viewSize.toFloat(), halfSize)

        drawAvatarInRect(canvas, 1, 0f, halfSize, viewSize / 2f, halfSize)

        drawAvatarInRect(canvas, 2, viewSize / 2f, halfSize, viewSize / 2f, halfSize)
    }

    /**
     * Two full-height halves side by side.
     */
    private fun drawTwoAvatars(canvas: Canvas) {
        val halfSize = viewSize / 2f

        drawAvatarInRect(canvas, 0, 0f, 0f, halfSize, viewSize.toFloat())

        drawAvatarInRect(canvas, 1, halfSize, 0f, halfSize, viewSize.toFloat())
    }

    /**
     * Starts one Glide request per URL and returns immediately; results arrive later through the
     * callbacks. With no URLs it only repaints.
     */
    private fun loadAvatars() {
        if (avatarUrls.isEmpty()) {
            invalidate()
            return
        }

        // Each callback writes only its own index, and only while its set call is the latest.
        val urls = avatarUrls
        urls.forEachIndexed { index, url ->
            Glide.with(context)
                .asBitmap()
                .load(url)
                .override(300, 300)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // clear() in the setters cannot stop older requests, so this reference
                        // check drops results that belong to a replaced URL list.
                        if (urls !== avatarUrls) return
                        avatarBitmaps[index] = resource
                        invalidate()
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}

                    // The index stays absent, so the cell keeps its grey placeholder (or stays
                    // white in the nine-cell layout).
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        invalidate()
                    }
                })
        }
    }

    // Renders the pending logo resource into a bitmap once the view has a size
    private fun loadLogoIfReady() {
        // Returns early with nothing pending, or while the size is unknown; in the second case the
        // id stays queued for onSizeChanged.
        val resId = pendingLogoResId ?: return

        if (viewSize <= 0) {
            return
        }

        // Cleared before rendering, so a resource that throws is not retried on later size
        // changes.
        pendingLogoResId = null

        try {
            val drawable = resources.getDrawable(resId, null)

            // Rendered at the current viewSize only; later size changes do not re-render it, and
            // drawLogo scales it into the new rect.
            logoBitmap = Bitmap.createBitmap(viewSize, viewSize, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(logoBitmap!!)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Nothing is drawn before the first onSizeChanged.
        if (viewSize == 0) return

        when (mode) {
            Mode.SINGLE -> drawSingleAvatar(canvas)
            Mode.MULTI -> drawMultiAvatars(canvas)
            Mode.LOGO -> drawLogo(canvas)
        }
    }

    /**
     * Takes the smaller spec size regardless of spec mode; for example, 200x150 measures as
     * 150x150.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = minOf(
            MeasureSpec.getSize(widthMeasureSpec),
            MeasureSpec.getSize(heightMeasureSpec)
        )
        setMeasuredDimension(size, size)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The smaller side is used, and every layout is drawn from the top-left corner.
        viewSize = minOf(w, h)
        cornerRadius = viewSize * 0.25f

        loadLogoIfReady()
    }

    /**
     * Replacing avatarUrls makes any pending avatar callbacks fail their reference check.
     */
    fun setLogo(logoResId: Int) {
        mode = Mode.LOGO
        avatarUrls = emptyList()
        avatarBitmaps.clear()

        pendingLogoResId = logoResId
        loadLogoIfReady()
    }

    fun setMultiAvatars(urls: List<String>) {
        mode = Mode.MULTI
        // The cap of nine matches the largest grid layout.
        avatarUrls = urls.take(9)
        avatarBitmaps.clear()
        loadAvatars()
    }

    fun setSingleAvatar(url: String) {
        mode = Mode.SINGLE
        avatarUrls = listOf(url)
        avatarBitmaps.clear()
        loadAvatars()
    }
}
