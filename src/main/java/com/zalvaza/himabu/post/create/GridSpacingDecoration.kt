/*
 * Spaces the items of a grid RecyclerView so that columns sit about the given spacing apart, the
 * outer edges stay flush, and the first row has no top gap.
 */
package com.zalvaza.himabu.post.create

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(
		private val spacing: Int,
		private val columns: Int
) : RecyclerView.ItemDecoration() {
	override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
		val screenWidth = parent.width.toFloat()
		val itemsWidth = screenWidth - spacing.toFloat() * (columns - 1)
		val columnWidth = (itemsWidth / columns).toInt()
		// This is the inset taken from each cell's share of the width. For example, width 1000
		// with spacing 10 and 3 columns gives itemsWidth 980 and columnWidth 326, so the inset is
		// 333 minus 326, which is 7.
		val singleColumnWidth = parent.width / columns - columnWidth
		val adapterPosition = (view.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
		outRect.top = if (adapterPosition < columns) 0 else spacing
		when {
			isFirstColumn(adapterPosition) -> {
				outRect.left = 0
				outRect.right = singleColumnWidth
			}
			// When position plus 1 divides evenly by columns, the item is in the last column, for
			// example position 2 with 3 columns.
			isFirstColumn(adapterPosition + 1) -> {
				outRect.right = 0
				outRect.left = singleColumnWidth
			}
			else -> {
				// Middle columns split the inset between both sides, so an inset of 7 gives 3 on
				// each side.
				val halfSingleWidth = (singleColumnWidth / 2.toFloat()).toInt()
				outRect.right = halfSingleWidth
				outRect.left = halfSingleWidth
			}
		}
		outRect.bottom = 0
	}

	private fun isFirstColumn(position: Int): Boolean {
		return position % columns == 0
	}
}
