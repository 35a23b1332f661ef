/*
 * Draws grid dividers beneath a RecyclerView's items. onDraw first refreshes spanCount and
 * itemCount from the parent. For each attached child it then asks hasNextItem whether a divider
 * follows, and fills a dividerWidth strip along the child's right or bottom edge, trimmed by
 * insets at the grid's ends. The Int helpers map an adapter position to grid coordinates using
 * those two fields, so they answer correctly only after onDraw has set them.
 */
package jp.bralevio.android.utils.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import androidx.annotation.ColorRes
import androidx.annotation.Dimension
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * グリッドで区切り線を描画するアイテムデコレーション
 */
open class GridDividerDecoration(@ColorRes private val dividerColor: Int,
                                 @Dimension private val dividerWidth: Float,
                                 @Dimension private val leadingInset: Float = 0F,
                                 @Dimension private val trailingInset: Float = 0F,
                                 private val isVertical: Boolean = false)
    : RecyclerView.ItemDecoration() {

    internal var itemCount = 0
    private var spanCount = 1
    private val paint = Paint()
    private val bounds = Rect()

    private fun Int.column() = this % spanCount
    private fun Int.row() = this / spanCount
    /**
     * E.g. spanCount 3, itemCount 7: position 5 is column 2, row 1; its column holds 7 / 3 = 2
     * items, plus one only for columns below 7 % 3 = 1, so 2 (positions 2 and 5), while column 0
     * holds 3.
     */
    private fun Int.countInColumn() = itemCount / spanCount + if (this.column() < itemCount % spanCount) 1 else 0
    /**
     * Open for subclasses; with several spans, vertical mode skips the last column and the other
     * mode skips each column's last row, and with one span only the final item is skipped.
     */
    open fun Int.hasNextItem(): Boolean {
        val hasSpan = spanCount > 1
        return if (hasSpan && isVertical) this.column() < spanCount - 1
        else if (hasSpan) this.row() < this.countInColumn() - 1
        else this < itemCount - 1
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)

        // Any other layout manager counts as one span.
        spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val dividerWidth = parent.dpToPx(dividerWidth)
        val leadingInset = parent.dpToPx(leadingInset)
        val trailingInset = parent.dpToPx(trailingInset)
        paint.color = parent.color(dividerColor)
        itemCount = parent.adapter?.itemCount ?: 0

        for (i in 0 until parent.childCount) {

            val child = parent.getChildAt(i)
            val index = parent.getChildAdapterPosition(child)

            val row = index.row()
            val column = index.column()

            if (index.hasNextItem()) {

                val params = child.layoutParams as RecyclerView.LayoutParams

                if (isVertical) {

                    val elementCount = index.countInColumn()
                    val paddingStart = if (parent.clipToPadding) parent.paddingLeft else 0
                    val paddingEnd = parent.width - if (parent.clipToPadding) parent.paddingRight else 0

                    // The strip ends at the child's right margin edge and is clamped inside the
                    // padding when clipToPadding is set; the top inset applies only in the first
                    // row and the bottom inset only in the column's last row, or both with one
                    // span.
                    bounds.set((child.right + params.rightMargin - dividerWidth)
                            .coerceIn(paddingStart, paddingEnd),
                            child.top + if (spanCount == 1 || row == 0) leadingInset else 0,
                            (child.right + params.rightMargin)
                                    .coerceIn(paddingStart, paddingEnd),
                            child.bottom - if (spanCount == 1 || row == elementCount - 1) trailingInset else 0)

                } else {

                    val paddingTop = if (parent.clipToPadding) parent.paddingTop else 0
                    val paddingBottom = parent.height - if (parent.clipToPadding) parent.paddingBottom else 0

                    // E.g. bottom 200, no margin and width 2 give a strip from 198 to 200; the
                    // left inset applies only in column 0 and the right inset only in the last
                    // column.
                    bounds.set(child.left + if (column == 0) leadingInset else 0,
                            (child.bottom + params.bottomMargin - dividerWidth)
                                    .coerceIn(paddingTop, paddingBottom),
                            child.right - if (column == spanCount - 1) trailingInset else 0,
                            (child.bottom + params.bottomMargin)
                                    .coerceIn(paddingTop, paddingBottom))

                }

                canvas.drawRect(bounds, paint)
            }
        }

    }

}
