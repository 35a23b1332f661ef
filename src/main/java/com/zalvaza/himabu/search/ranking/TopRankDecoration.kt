package com.zalvaza.himabu.search.ranking

import androidx.annotation.ColorRes
import jp.bralevio.android.utils.view.GridDividerDecoration

class TopRankDecoration internal constructor(
    @ColorRes color: Int,
    widthDp: Float,
    startMarginDp: Float,
    endMarginDp: Float,
) : GridDividerDecoration(color, widthDp, startMarginDp, endMarginDp) {

    /**
     * Limits this divider to position 0, and only where another item follows it (the ranking list
     * is one column, where that is the base class's rule; Kotlin cannot call a super member
     * extension).
     */
    override fun Int.hasNextItem(): Boolean = this == 0 && this < itemCount - 1

}
