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
     * Skips position 0, which TopRankDecoration handles, and the last item, as the base class does
     * for a one-column list (Kotlin cannot call a super member extension).
     */
    override fun Int.hasNextItem(): Boolean = this > 0 && this < itemCount - 1

}
