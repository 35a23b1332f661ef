/*
 * Hosts a titled horizontal list inside a parent list. The nested RecyclerView gets its layout
 * manager and the constructor's adapter once per view, and each bind only changes the header
 * title.
 */
package com.zalvaza.himabu.listitems

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import jp.bralevio.android.utils.view.ItemAdapter
import jp.bralevio.android.utils.view.ItemHolder

class HorizontalListHeader(
    private val recyclerAdapter: ItemAdapter
) : ItemHolder<HorizontalListHeader.HorizontalListItem>(R.layout.item_horizontal_recycler_with_header) {

    override fun isItemOf(item: Any?): Boolean {
        return item is HorizontalListItem
    }

    /**
     * Under a staggered grid parent the row is marked full span, so it stretches across every
     * column. Under any other layout manager the safe cast yields null and nothing changes.
     */
    override fun onViewCreated() {
        (containerView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.isFullSpan = true

        containerView.findViewById<RecyclerView>(ViewIds.recyclerHorizontalItems).run {
            setHasFixedSize(true)
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = recyclerAdapter
        }
    }

    override fun bindItem(item: HorizontalListItem) {
        containerView.findViewById<TextView>(ViewIds.textHorizontalItemsHeader).setText(item.title)
    }

    class HorizontalListItem(val title: String)

}
