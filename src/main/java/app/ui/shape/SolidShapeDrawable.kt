/*
 * Fills an oval with a color resource and adds a stroke only when a nonzero stroke color resource
 * and a positive dp width are given; strokeColorRes 0 means no border.
 */
package app.ui.shape

import android.content.res.Resources
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorRes
import jp.bralevio.android.utils.view.color
import jp.bralevio.android.utils.view.dpToPx

/**
 * 単色の正円や楕円を表す Drawable
 */
class SolidShapeDrawable(
  resources: Resources,
  @ColorRes colorRes: Int,
  @ColorRes strokeColorRes: Int = 0,
  strokeWidthDp: Float = 1f
) : GradientDrawable() {

  init {
    shape = OVAL
    setColor(resources.color(colorRes))
    if (strokeColorRes != 0 && strokeWidthDp > 0f) {
      setStroke(resources.dpToPx(strokeWidthDp), resources.color(strokeColorRes))
    }
  }

}
