/*
 * Builds a rounded two-color gradient drawable running bottom-left to top-right. The color pair is
 * picked by an integer type through gradientColors.
 */
package com.zalvaza.himabu.post.customview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import jp.bralevio.android.utils.view.dpToPx

class ColorGradientDrawable(context: Context, type: Int) : GradientDrawable(GradientDrawable.Orientation.BL_TR, gradientColors(type)) {
    init {
        // The 5 dp radius is converted to pixels for the screen density, so corners keep the same
        // visual size on every screen.
        cornerRadius = context.dpToPx(5f).toFloat()
    }
}

/**
 * Maps type to a start and end color pair. Types 5 and 7 repeat one color, so they draw flat. Any
 * type outside 1 to 7 falls back to a flat white pair.
 */
private fun gradientColors(type: Int): IntArray = when (type) {
    1 -> intArrayOf(Color.parseColor("#E45FFD"), Color.parseColor("#809AE8"))
    2 -> intArrayOf(Color.parseColor("#E36C6C"), Color.parseColor("#DC9C35"))
    3 -> intArrayOf(Color.parseColor("#6CE3C0"), Color.parseColor("#62CC7D"))
    4 -> intArrayOf(Color.parseColor("#EFB94C"), Color.parseColor("#F884F3"))
    5 -> intArrayOf(Color.parseColor("#5F8FD8"), Color.parseColor("#5F8FD8"))
    6 -> intArrayOf(Color.parseColor("#88E3A3"), Color.parseColor("#5CB0EA"))
    7 -> intArrayOf(Color.parseColor("#606672"), Color.parseColor("#606672"))
    else -> intArrayOf(Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"))
}
