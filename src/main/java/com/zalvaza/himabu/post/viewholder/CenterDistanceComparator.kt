/*
 * Orders views by the distance between their vertical midpoint and a given y coordinate, nearest
 * first.
 */
package com.zalvaza.himabu.post.viewholder

import android.view.View
import java.util.Comparator
import kotlin.math.abs

class CenterDistanceComparator(private val center: Int) : Comparator<View> {
    override fun compare(o1: View, o2: View): Int {
        // Example: center 500 with top 400 and height 100 gives midpoint 450 and distance 50.
        val o1Distance = abs(center - (o1.top + o1.height / 2))
        val o2Distance = abs(center - (o2.top + o2.height / 2))
        return o1Distance.compareTo(o2Distance)
    }
}
