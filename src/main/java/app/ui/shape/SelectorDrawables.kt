package app.ui.shape

import android.content.res.Resources
import androidx.annotation.ColorRes

/**
 * A SelectorDrawable from colour resources with a border of [strokeWidth] dp and corners of
 * [cornerRadius] dp.
 */
fun SelectorDrawable(
  resources: Resources,
  @ColorRes baseRes: Int,
  @ColorRes borderRes: Int,
  strokeWidth: Float,
  cornerRadius: Float
): SelectorDrawable = SelectorDrawable(resources, baseRes, borderRes, strokeWidthDp = strokeWidth, cornerRadiusDp = cornerRadius)

/**
 * The same, with the base colour named [defaultColor] and the stroke width [borderStrokeWidth].
 */
fun SelectorDrawable(
  @ColorRes defaultColor: Int,
  @ColorRes borderColor: Int,
  borderStrokeWidth: Float,
  cornerRadius: Float,
  resources: Resources
): SelectorDrawable = SelectorDrawable(resources, defaultColor, borderColor, strokeWidthDp = borderStrokeWidth, cornerRadiusDp = cornerRadius)

/**
 * The same, from the one colour resource [resId], with corners of [cornerRadius] dp.
 */
fun SelectorDrawable(resources: Resources, @ColorRes resId: Int, cornerRadius: Float? = null): SelectorDrawable =
  SelectorDrawable(resources, resId, cornerRadiusDp = cornerRadius)
