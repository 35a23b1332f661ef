/*
 * Draws a pie-style progress circle. The finished share is a clockwise wedge from 12 o'clock in
 * color, and the rest is a translucent primary tint. setProgress stores the value and schedules a
 * redraw; onSizeChanged sets the square bounds the arcs fill.
 */
package com.zalvaza.himabu.common.custom

import androidx.core.graphics.ColorUtils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.annotation.Keep

import com.zalvaza.himabu.R

import jp.bralevio.android.utils.view.color

/**
 * A circular progress bar
 */
@Keep
class ProgressCircle : View {

    /**
     * Primary color with its alpha set to 140 out of 255.
     */
    private var baseColor: Int = ColorUtils.setAlphaComponent(this.color(R.color.primary), 140)

    private var color = 0

    private var progress = 0f

    private var size = 0f

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val rectF = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // At progress 0.25 the slice is 90 degrees: the remainder is drawn from 0 degrees sweeping
        // 270, and the filled wedge from -90 sweeping 90.
        val slice = 360f * progress
        paint.color = baseColor
        canvas.drawArc(rectF, -90f + slice, 360f - slice, true, paint)

        paint.color = color
        canvas.drawArc(rectF, -90f, slice, true, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Passes the width spec as the height spec so the view measures square, which matches the
        // width-only bounds set in onSizeChanged.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    override fun onSizeChanged(
        w: Int,
        h: Int,
        oldw: Int,
        oldh: Int
    ) {
        super.onSizeChanged(w, h, oldw, oldh)
        size = w.toFloat()
        rectF.set(0f, 0f, size, size)
    }

    fun setProgress(progress: Float) {
        // Only values above 1 are clamped; postInvalidate may be called from any thread.
        this.progress = if (progress > 1) 1f else progress
        this.postInvalidate()
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )
}
