/*
 * Maps the info screen's app bar offset to an alpha by dividing the offset by the negated total
 * scroll range.
 */
package com.zalvaza.himabu.group.activity

import com.google.android.material.appbar.AppBarLayout
import com.zalvaza.himabu.ViewIds
import io.reactivex.functions.Function

/**
 * スクロール量をアルファ値に変換する
 */
internal class ScrollOffsetToAlphaMapper(private val activity:GroupInfoActivity) : Function<Int, Float>
{
    override fun apply(t:Int) : Float
    {
        return computeAlpha(t)
    }

    private fun computeAlpha(t:Int) : Float
    {
        // An offset of -75 over a range of 300 gives 0.25. Because this is float division, a zero
        // range gives NaN or infinity rather than an exception.
        return t.toFloat() / -activity.findViewById<AppBarLayout>(ViewIds.appBarLayout).totalScrollRange
    }
}
