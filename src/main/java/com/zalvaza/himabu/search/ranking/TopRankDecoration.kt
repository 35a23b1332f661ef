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
     * Limits this divider to position 0, and only where the base class allows one.
     */
    override fun Int.hasNextItem(): Boolean = this == 0 && super.hasNextItem()

}
