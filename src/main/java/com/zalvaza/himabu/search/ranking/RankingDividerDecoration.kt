package com.zalvaza.himabu.search.ranking

import androidx.annotation.ColorRes
import jp.bralevio.android.utils.view.GridDividerDecoration

class RankingDividerDecoration internal constructor(
    @ColorRes color: Int,
    widthDp: Float,
    startMarginDp: Float,
    endMarginDp: Float,
) : GridDividerDecoration(color, widthDp, startMarginDp, endMarginDp) {

    /**
     * Skips position 0, which TopRankDecoration handles, and defers to the base class for the
     * rest.
     */
    override fun Int.hasNextItem(): Boolean = this > 0 && super.hasNextItem()

}
