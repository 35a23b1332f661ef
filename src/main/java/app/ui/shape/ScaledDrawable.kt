/*
 * Reports the wrapped drawable's intrinsic size multiplied by a scale factor while passing
 * drawing, alpha, color filter and bounds straight to it, so layouts size it larger or smaller
 * while the wrapped drawable renders into whatever bounds it receives.
 */
package app.ui.shape

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.drawable.Drawable

/**
 * [Drawable] を拡縮した結果を返す Drawable
 */
class ScaledDrawable(
  private val drawable: Drawable,
  private val scale: Float
) : Drawable() {

  override fun draw(canvas: Canvas) = drawable.draw(canvas)

  /**
   * The product is truncated, e.g. 24 × 1.5 gives 36 but 25 × 0.5 gives 12.
   */
  override fun getIntrinsicHeight(): Int = (drawable.intrinsicHeight * scale).toInt()

  override fun getIntrinsicWidth(): Int = (drawable.intrinsicWidth * scale).toInt()

  @Suppress("OldTargetApi")
  @Deprecated(
    "Deprecated in Java",
    ReplaceWith("drawable.opacity", "android.graphics.drawable.Drawable")
  )
  override fun getOpacity(): Int = drawable.opacity

  override fun setAlpha(alpha: Int) = drawable.setAlpha(alpha)

  override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
    super.setBounds(left, top, right, bottom)
    drawable.setBounds(left, top, right, bottom)
  }

  override fun setColorFilter(cf: ColorFilter?) {
    drawable.colorFilter = cf
  }
}
