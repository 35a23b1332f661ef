/*
 * Builds a state list of rounded GradientDrawables from a base color plus optional border,
 * disabled and pressed colors, darkening touches 20% toward black. Entries are added in match
 * order: enabled plus activated first when a pressed color or pressed border is given, then
 * enabled, then a wildcard disabled look that halves the alpha of the base and border colors
 * unless explicit disabled colors are set. The secondary constructor resolves color resources and
 * converts dp sizes to pixels before delegating to the primary one.
 */
package app.ui.shape

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.util.StateSet
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.alpha
import jp.bralevio.android.utils.view.color
import jp.bralevio.android.utils.view.dpToPx

/**
 * 表示/挙動を定義するための Drawable
 */
class SelectorDrawable(
  @ColorInt private val baseColor: Int,
  @ColorInt private val borderColor: Int? = null,
  @ColorInt private val fillColor: Int? = null,
  @ColorInt private val strokeColor: Int? = null,
  @ColorInt private val pressedColor: Int? = null,
  @ColorInt private val pressedBorderColor: Int? = null,
  private val strokeWidth: Int? = null,
  private val cornerRadius: Int? = null
) : StateListDrawable() {

  /**
   * SelectorDrawable の生成
   *
   * @param resources Resources
   * @param baseRes ベース色
   *  - pressed 状態や activated 状態時の色が定義されなかった場合, この色から自動的に算出されます.
   * @param borderRes ベース状態の境界線の色, 省略時には境界線を描画しません
   * @param fillRes disabled 状態の塗色, 省略時にはベース色から算出されます
   * @param strokeRes disabled 状態の境界線の色, 省略時には 境界線の色から算出されます
   * @param pressedRes pressed / activated 状態の色, 省略時には ベース色が使われます.
   * @param pressedBorderRes pressed / activated 状態の境界線の色, 省略時には境界線の色が引用されます.
   * @param strokeWidthDp 境界線の幅, 未定義の場合 (または非正数の場合) 境界線を描画しません.
   */
  constructor(
    resources: Resources,
    @ColorRes baseRes: Int,
    @ColorRes borderRes: Int? = null,
    @ColorRes fillRes: Int? = null,
    @ColorRes strokeRes: Int? = null,
    @ColorRes pressedRes: Int? = null,
    @ColorRes pressedBorderRes: Int? = null,
    strokeWidthDp: Float? = null,
    cornerRadiusDp: Float? = null
  ) : this(
    baseColor = resources.color(baseRes),
    borderColor = borderRes?.let { resources.color(it) },
    fillColor = fillRes?.let { resources.color(it) },
    strokeColor = strokeRes?.let { resources.color(it) },
    pressedColor = pressedRes?.let { resources.color(it) },
    pressedBorderColor = pressedBorderRes?.let { resources.color(it) },
    strokeWidth = strokeWidthDp?.let { resources.dpToPx(it) },
    cornerRadius = cornerRadiusDp?.let { resources.dpToPx(it) }
  )

  /**
   * disabled 系統の色のアルファ値を, 通常系の値の半分にするヘルパー関数
   */
  @ColorInt
  private fun Int.withHalfAlpha(): Int = ColorUtils.setAlphaComponent(this, this.alpha / 2)

  /**
   * 指定色と境界線の色で角丸の形状を生成します.
   */
  private fun createShape(
    @ColorInt color: Int,
    @ColorInt borderColor: Int?
  ): GradientDrawable {
    return GradientDrawable().apply {
      // A missing radius becomes Int.MAX_VALUE, which GradientDrawable limits to half the shorter
      // side, giving fully rounded ends.
      cornerRadius = (this@SelectorDrawable.cornerRadius ?: Int.MAX_VALUE).toFloat()
      setColor(color)
      // The stroke is set only when the width is positive and a border color exists; otherwise the
      // shape has no border.
      this@SelectorDrawable.strokeWidth?.takeIf { it > 0 }?.let { w -> borderColor?.let { setStroke(w, it) } }
    }
  }

  /**
   * [StateListDrawable] の状態ひとつ分を定義します.
   *
   * @param states android:state_xxx の状態
   * @param baseColor ベース色
   * @param borderColor 境界線の色, null の場合, 境界線無しとします.
   */
  private fun addRippleState(states: IntArray, @ColorInt baseColor: Int, @ColorInt borderColor: Int?) {
    val drawable = createShape(baseColor, borderColor)
    // -0x1000000 is opaque black, so the touch color is the base color mixed 20% toward black.
    val touchColor = ColorUtils.blendARGB(baseColor, -0x1000000, 0.2f)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // color ripple
      addState(states, RippleDrawable(ColorStateList.valueOf(touchColor), drawable, null))
    } else {
      // color light
      addState(states + android.R.attr.state_pressed, createShape(touchColor, borderColor))
      addState(states, drawable)
    }
  }

  init {
    if (pressedColor != null || pressedBorderColor != null) {
      // StateListDrawable uses the first matching entry, so activated must come before plain
      // enabled or it would never be shown.
      addRippleState(
        states = intArrayOf(android.R.attr.state_enabled, android.R.attr.state_activated),
        baseColor = pressedColor ?: baseColor,
        borderColor = pressedBorderColor ?: borderColor
      )
    }
    addRippleState(
      states = intArrayOf(android.R.attr.state_enabled),
      baseColor = baseColor,
      borderColor = borderColor
    )
    // The wildcard matches any state, so it serves as the disabled look and must be added last.
    addState(
      StateSet.WILD_CARD,
      createShape(
        color = fillColor ?: baseColor.withHalfAlpha(),
        borderColor = strokeColor ?: borderColor?.withHalfAlpha()
      )
    )
  }

}
