/*
 * Row holder for the plain guide string in the ranking list; it claims any String item and sets it
 * as the root TextView's text.
 */
package com.zalvaza.himabu.search.ranking

import android.widget.TextView
import com.zalvaza.himabu.R
import jp.bralevio.android.utils.view.ItemHolder

class RankingGuideAdapter : ItemHolder<String>(R.layout.item_ranking_guide) {
    override fun isItemOf(item: Any?): Boolean = item is String

    override fun bindItem(item: String) {
        (containerView as TextView).text = item
    }
}
