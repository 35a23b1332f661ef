/*
 * Draws a filled triangle inside its bounds, taking its three corners from a Direction whose
 * points are fractions of width and height, with optional rounded corners through
 * CornerPathEffect. Alpha and color filter go to the one Paint, and the Path is rebuilt on every
 * draw.
 */
package app.ui.shape

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

/**
 * 三角形を表す Drawable
 */
class TriangleDrawable(
  @ColorInt color: Int,
  private val direction: Direction,
  corner: Int = 0
) : Drawable() {

  /**
   * 三角形の向き
   */
  enum class Direction(
    val apex: PointF,
    val baseStart: PointF,
    val baseEnd: PointF
  ) {
    /**
     * Coordinates run from 0 to 1 starting at the left and top, so Left places its pointed vertex
     * at the left edge midpoint (0, 0.5) with the right edge as base.
     */
    Left(
      apex = PointF(1f, 0f),
      baseStart = PointF(0f, .5f),
      baseEnd = PointF(1f, 1f)
    ),
    Right(
      apex = PointF(0f, 0f),
      baseStart = PointF(1f, .5f),
      baseEnd = PointF(0f, 1f)
    ),
    Top(
      apex = PointF(0f, 1f),
      baseStart = PointF(.5f, 0f),
      baseEnd = PointF(1f, 1f)
    ),
    Bottom(
      apex = PointF(0f, 0f),
      baseStart = PointF(.5f, 1f),
      baseEnd = PointF(1f, 0f)
    ),
    /**
     * The corner variants are right triangles: LeftOrBottom spans (1,0), (0,0) and (1,1), so its
     * right angle sits at the top-right corner.
     */
    LeftOrBottom(
      apex = PointF(1f, 0f),
      baseStart = PointF(0f, 0f),
      baseEnd = PointF(1f, 1f)
    ),
    LeftOrTop(
      apex = PointF(1f, 0f),
      baseStart = PointF(0f, 1f),
      baseEnd = PointF(1f, 1f)
    ),
    RightOrBottom(
      apex = PointF(0f, 0f),
      baseStart = PointF(1f, 0f),
      baseEnd = PointF(0f, 1f)
    ),
    RightOrTop(
      apex = PointF(0f, 0f),
      baseStart = PointF(1f, 1f),
      baseEnd = PointF(0f, 1f)
    )
  }

  private val paint = Paint().apply {
    isAntiAlias = true
    setColor(color)
    if (corner > 0) {
      pathEffect = CornerPathEffect(corner.toFloat())
    }
  }

  private val path = Path()

  override fun draw(canvas: Canvas) {
    val width = bounds.width()
    val height = bounds.height()
    canvas.save()
    // Translating to the bounds origin lets the fractional points be scaled by width and height
    // alone; save and restore undo the translation afterwards.
    canvas.translate(bounds.left.toFloat(), bounds.top.toFloat())
    path.reset()
    path.moveTo(direction.apex.x * width.toFloat(), direction.apex.y * height.toFloat())
    path.lineTo(direction.baseStart.x * width.toFloat(), direction.baseStart.y * height.toFloat())
    path.lineTo(direction.baseEnd.x * width.toFloat(), direction.baseEnd.y * height.toFloat())
    path.lineTo(direction.apex.x * width.toFloat(), direction.apex.y * height.toFloat())
    path.close()
    canvas.drawPath(path, paint)
    canvas.restore()
  }

  override fun setAlpha(alpha: Int) {
    paint.alpha = alpha
  }

  override fun setColorFilter(colorFilter: ColorFilter?) {
    paint.colorFilter = colorFilter
  }

  @Suppress("OldTargetApi")
  @Deprecated(
    "Deprecated in Java",
    ReplaceWith("PixelFormat.OPAQUE", "android.graphics.PixelFormat")
  )
  override fun getOpacity(): Int {
    // Always translucent, since the area outside the triangle is left undrawn.
    return PixelFormat.TRANSLUCENT
  }
}
