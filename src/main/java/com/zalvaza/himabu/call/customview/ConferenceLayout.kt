/*
 * Tiles call views in two ways. One or two children stack full-width and split the height evenly.
 * More children form a two-column grid with childCount / 2 rows, rounded up, and an odd last child
 * spans its whole row. onMeasure and onLayout use the same arithmetic, so the measured sizes match
 * the rectangles handed out.
 */
package com.zalvaza.himabu.call.customview

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import kotlin.math.ceil

class ConferenceLayout : ViewGroup {

    constructor(ctx: Context) : super(ctx)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (childCount <= 2) {
            // Integer division leaves any remainder at the bottom unused, for example 1001 px over
            // 2 children gives 500 px each.
            val childHeight = (bottom - top) / childCount
            var currentTop = 0
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                // Child coordinates are relative to this layout, hence right - left instead of
                // right.
                child.layout(0, currentTop, right - left, currentTop + childHeight)
                currentTop += childHeight
            }
        } else {
            val childWidth = (right - left) / 2
            // For example, 5 children in 900 px make ceil(2.5) = 3 rows of 300 px.
            val childHeight = (bottom - top) / ceil(childCount.toDouble() / 2).toInt()
            for (i in 0 until childCount) {
                // Even indices go to the left column and odd ones to the right, so index 3 lands
                // at column 1, row 1.
                val rowColumn = i % 2
                val rowRow = i / 2
                val child = getChildAt(i)
                // With 5 children, index 4 sits alone in row 2 and stretches to full width instead
                // of leaving the right cell empty.
                if (i == childCount - 1 && childCount % 2 != 0) {
                    child.layout(
                        rowColumn * childWidth,
                        rowRow * childHeight,
                        right - left,
                        rowRow * childHeight + childHeight
                    )
                } else {
                    child.layout(
                        rowColumn * childWidth,
                        rowRow * childHeight,
                        rowColumn * childWidth + childWidth,
                        rowRow * childHeight + childHeight
                    )
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Whatever the spec mode, the layout takes the size its parent offers, then divides it
        // among children with EXACTLY specs.
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
        if (childCount <= 2) {
            val childHeight = measuredHeight / childCount
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                child.measure(
                    MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY)
                )
            }
        } else {
            val childWidth = measuredWidth / 2
            val childHeight = measuredHeight / ceil(childCount.toDouble() / 2).toInt()
            for (i in 0 until childCount) {
                // Matches onLayout, so an odd last child is measured at the full width.
                val width = if (i == childCount - 1 && childCount % 2 != 0) measuredWidth else childWidth
                val view = getChildAt(i)
                view.measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY)
                )
            }
        }
    }
}
