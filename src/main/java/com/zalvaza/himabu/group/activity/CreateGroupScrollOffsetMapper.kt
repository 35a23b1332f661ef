/*
 * Turns the app bar's vertical offset into an alpha for the create screen's toolbar title.
 */
package com.zalvaza.himabu.group.activity

import com.google.android.material.appbar.AppBarLayout
import com.zalvaza.himabu.ViewIds
import io.reactivex.functions.Function

/**
 * スクロール量をアルファ値に変換する
 */
internal class CreateGroupScrollOffsetMapper(private val activity:CreateGroupActivity) : Function<Int, Float>
{
    override fun apply(t:Int) : Float
    {
        return computeAlpha(t)
    }

    private fun computeAlpha(t:Int) : Float
    {
        // An offset of -150 over a range of 300 gives 0.5; 0 gives 0, and -300 gives 1.
        return t.toFloat() / -activity.findViewById<AppBarLayout>(ViewIds.appBarLayout).totalScrollRange
    }
}
