/*
 * An endless-scroll listener on a layout manager. When EndlessScrollListener asks for more, it
 * passes the page number to the provider's fragment through fetchPage.
 */
package com.zalvaza.himabu.base.fragment

import androidx.recyclerview.widget.RecyclerView
import com.zalvaza.himabu.common.custom.EndlessScrollListener

internal class PageChangeHandler(
    private val handler: PageChangeHandlerProvider,
    layoutManager: RecyclerView.LayoutManager
) : EndlessScrollListener(layoutManager) {

    override fun onLoadMore(page: Int) {
        handler.fragment.fetchPage(page)
    }
}
