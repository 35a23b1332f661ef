/*
 * Paints a viewfinder mask: backgroundColor over the whole canvas, with a size-by-size rounded
 * square cleared out and outlined in strokeColor. The hole is always centred horizontally, and
 * offset places it vertically within the space left over. A single Paint is reused for both the
 * clearing fill and the outline, and its xfermode, style and anti-aliasing are switched on every
 * draw.
 */
package com.zalvaza.himabu.qr

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.Drawable

class QrOverlayDrawable(
    private val backgroundColor: Int,
    private val strokeColor: Int,
    private val size: Int,
    private val cornerRadius: Int,
    private val strokeWidth: Int,
    private val offset: Float
) : Drawable() {
    private val srcOverMode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
    private val rect = RectF(
        0F, 0F,
        size.toFloat(), size.toFloat()
    )
    private val clearMode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    private val paint = Paint().apply {
        strokeWidth = this@QrOverlayDrawable.strokeWidth.toFloat()
        color = strokeColor
    }

    override fun draw(canvas: Canvas) {
        val w = bounds.width()
        val h = bounds.height()
        val radius = cornerRadius.toFloat()
        // An offset of 0.5 centres the hole, 0 puts its top at the top edge and 1 puts its bottom
        // at the bottom edge. For example, h = 1000, size = 400 and offset = 0.3 give -0.2 × 600 =
        // -120, which moves the hole 120 px above centre.
        val translationY = (offset - 0.5f) * (h - size)

        // Fill the background, then clear a rounded window and outline it
        paint.isAntiAlias = false
        paint.xfermode = srcOverMode
        paint.style = Paint.Style.FILL
        canvas.drawColor(backgroundColor)
        // CLEAR turns the pixels under the shape transparent instead of painting them, which
        // punches the hole. Anti-aliasing is off for this fill and on for the outline drawn over
        // the same edge.
        paint.xfermode = clearMode
        canvas.save()
        canvas.translate((w - size) / 2f, (h - size) / 2f + translationY)
        canvas.drawRoundRect(rect, radius, radius, paint)
        paint.isAntiAlias = true
        paint.xfermode = srcOverMode
        paint.style = Paint.Style.STROKE
        canvas.drawRoundRect(rect, radius, radius, paint)
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {
        // drawColor does not use this paint, so alpha and the color filter change only the
        // outline, not the background.
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * The drawable reports TRANSPARENT whatever backgroundColor is.
     */
    override fun getOpacity(): Int = PixelFormat.TRANSPARENT
}
