/*
 * Turns an app bar offset into a collapse fraction by dividing it by minus the total scroll range;
 * e.g. offset -150 with range 300 gives 0.5.
 */
package com.zalvaza.himabu.group.activity

import com.google.android.material.appbar.AppBarLayout
import com.zalvaza.himabu.ViewIds

internal class ScrollFractionMapper(private val activity: GroupActivity) : io.reactivex.functions.Function<Int, Float> {
    override fun apply(t: Int): Float {
        val appBarLayout = activity.findViewById<AppBarLayout>(ViewIds.appBarLayout)
        return t.toFloat() / (-appBarLayout.totalScrollRange)
    }
}
