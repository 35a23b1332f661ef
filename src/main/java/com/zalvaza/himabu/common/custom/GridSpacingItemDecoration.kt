package com.zalvaza.himabu.common.custom

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * A custom item decoration for providing spacing to
 * items in [GridLayoutManager]
 *
 * @param spanCount the no. of spans in the grid.
 * @param spacing the spacing in pixels.
 * @param includeEdge whether to add spacing on item edges.
 */
class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean
): RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Assumes each item takes one span and columns fill in position order.
        val column = position % spanCount

        if (includeEdge) {
            // With spanCount 3 and spacing 12, columns get left/right of 12/4, 8/8 and 4/12. Every
            // gap and both outer edges come to 12.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount

            // Only the first row gets top spacing. Every row gets bottom spacing, so row gaps stay
            // at one spacing.
            if (position < spanCount) {
                outRect.top = spacing
            }
            outRect.bottom = spacing

        } else {
            // With spanCount 3 and spacing 12, columns get left/right of 0/8, 4/4 and 8/0. Gaps
            // stay 12 and outer edges stay 0.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            // The first row has no top spacing. Later rows have gaps above them.
            if (position >= spanCount) {
                outRect.top = spacing
            }
        }
    }
}
