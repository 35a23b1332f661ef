/*
 * Shrinks ViewPager2 pages as they move off center and pulls neighbors inward by twice
 * dialog_swipe_margin per page of offset, in the opposite direction for RTL layouts.
 */
package com.zalvaza.himabu.common.custom

import androidx.core.view.ViewCompat

import android.view.View

import androidx.viewpager2.widget.ViewPager2

import com.zalvaza.himabu.R

import kotlin.math.abs
import kotlin.math.max

class ZoomPageTransformer(private val viewPager: ViewPager2): ViewPager2.PageTransformer {

    companion object {
        private const val BASE_SCALE = 0.85f
        private const val SCALE_STEP = 1f - BASE_SCALE
    }

    override fun transformPage(page: View, position: Float) {
        val isRtl = ViewCompat.getLayoutDirection(viewPager) == View.LAYOUT_DIRECTION_RTL

        val width = page.resources.getDimensionPixelOffset(R.dimen.dialog_swipe_margin)

        page.translationX = position * width * 2 * (if (isRtl) 1 else -1)

        // Scale falls linearly from 1 at the center to 0.85 at an offset of 0.15 and beyond. The
        // alpha formula reduces to scaleFactor: 0.85 + (0.05 / 0.15) * 0.15 = 0.9.
        val scaleFactor = max(BASE_SCALE, 1 - abs(position))
        page.scaleX = scaleFactor
        page.scaleY = scaleFactor
        page.alpha = (BASE_SCALE + (((scaleFactor - BASE_SCALE) / SCALE_STEP) * SCALE_STEP))
    }
}
