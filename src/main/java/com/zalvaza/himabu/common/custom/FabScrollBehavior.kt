/*
 * Slides a view down as content scrolls down and back up as it scrolls up. It adds each nested
 * pre-scroll delta to translationY and clamps the result.
 */
package com.zalvaza.himabu.common.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.zalvaza.himabu.R

import kotlin.math.max
import kotlin.math.min

/**
 * Custom behavior for FAB.
 */
class FabScrollBehavior<V: View>: CoordinatorLayout.Behavior<V> {

    private val context: Context

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        this.context = context
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)

        val translated = child.translationY + dy

        // The lower bound is the view's height plus fab_margin. With a 56 px view and a 16 px
        // margin, 60 plus a 20 px scroll clamps to 72; scrolling up returns it toward 0.
        val maxY = context.resources.getDimensionPixelSize(R.dimen.fab_margin) +
                child.height.toFloat()

        child.translationY = max(0f, min(maxY, translated))
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // Only nested scrolls whose axes are exactly vertical reach onNestedPreScroll.
        return axes == View.SCROLL_AXIS_VERTICAL
    }
}
