/*
 * Lets the user draw freehand strokes by touch and redraws all of them on each draw pass. Touch
 * events add points to a list of strokes, where each stroke is a list of points. onDraw rebuilds
 * one shared Path from that list through drawStrokes, so undo and style changes only edit state
 * and call invalidate.
 */
package jp.bralevio.android.utils.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.annotation.ColorInt

class DrawView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    private val paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    private val path = Path()

    private val strokes = ArrayList<MutableList<PointF>>()

    /**
     * ストロークの有無
     */
    val hasStrokes: Boolean
        get() = !strokes.isEmpty()

    /**
     * Undo
     */
    fun undo() {
        // Removes only the latest stroke; with no strokes it just redraws.
        if (!strokes.isEmpty()) {
            strokes.removeAt(strokes.size - 1)
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas != null) {
            drawStrokes(canvas)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            val point = PointF(event.x, event.y)
            when (event.action) {
                MotionEvent.ACTION_DOWN -> strokes.add(mutableListOf(point))
                MotionEvent.ACTION_MOVE -> strokes.last().add(point)
                // A tap without moves leaves a one-point stroke that would give only a moveTo;
                // adding the up point turns down and up at (10, 10) into [(10,10),(10,10)], a
                // drawable segment.
                MotionEvent.ACTION_UP ->
                    if (strokes.last().size == 1) {
                        strokes.last().add(point)
                    }
            }
            invalidate()
            // Returning true for every event keeps this view receiving the rest of the gesture
            // after ACTION_DOWN.
            return true
        } else {
            return super.onTouchEvent(event)
        }
    }

    /**
     * ストロークスタイル設定
     */
    fun setStrokeStyle(width: Float, @ColorInt color: Int) {
        paint.strokeWidth = dpToPx(width).toFloat()
        paint.color = color
        invalidate()
    }

    fun drawStrokes(canvas: Canvas) {
        // The path is cleared and rebuilt from every stroke on each call, so undone strokes
        // disappear.
        path.reset()
        for (points in strokes) {
            for ((i, point) in points.withIndex()) {
                if (i == 0) {
                    path.moveTo(point.x, point.y)
                } else {
                    path.lineTo(point.x, point.y)
                }
            }
        }
        canvas.drawPath(path, paint)
    }

}
