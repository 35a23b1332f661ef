/*
 * Requests the next page once only a few unseen items remain past the visible ones. Each
 * onScrolled refreshes the counts and clears the loading flag once the item count passes the count
 * recorded at the last request. When a load is due, it posts a LoadMoreRunnable that bumps the
 * page, calls onLoadMore and sets loading again, using the companion accessors.
 */
package com.zalvaza.himabu.common.custom

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Triggers [onLoadMore] when the bottom of a RecyclerView is reached.<br>
 * Used for pagination.
 *
 * @param layoutManager the [RecyclerView.LayoutManager] of the RecyclerView.
 */
abstract class EndlessScrollListener(private val layoutManager: RecyclerView.LayoutManager): RecyclerView.OnScrollListener() {

    private var firstVisibleItem: Int = 0

    private var visibleItemCount: Int = 0

    private var totalItemCount: Int = 0

    private var previousTotal: Int = 0

    private var currentPage: Int = 0

    /**
     * Starts true, so no request fires until the first items arrive and push the count above
     * previousTotal.
     */
    private var loading: Boolean = true

    companion object {
        fun getCurrentPage(instance: EndlessScrollListener): Int {
            return instance.currentPage
        }
        fun getTotalItemCount(instance: EndlessScrollListener): Int {
            return instance.totalItemCount
        }
        fun setCurrentPage(instance: EndlessScrollListener, value: Int) {
            instance.currentPage = value
        }
        fun setPreviousTotal(instance: EndlessScrollListener, value: Int) {
            instance.previousTotal = value
        }
        fun setLoading(instance: EndlessScrollListener, value: Boolean) {
            instance.loading = value
        }
    }

    /**
     * Triggered when the bottom of the view is reached.
     *
     * @param page the page no. to be loaded.
     */
    abstract fun onLoadMore(page: Int)

    /**
     * Reset scroll state.
     */
    fun resetState() {
        // loading is left unchanged here; with previousTotal back at 0, any non-empty list clears
        // it on the next scroll.
        currentPage = 0
        firstVisibleItem = 0
        visibleItemCount = 0
        totalItemCount = 0
        previousTotal = 0
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        visibleItemCount = recyclerView.childCount
        totalItemCount = layoutManager.itemCount

        when(layoutManager) {
            is LinearLayoutManager -> firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
            is StaggeredGridLayoutManager -> firstVisibleItem = layoutManager.findFirstVisibleItemPositions(null)[0]
        }

        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false
                previousTotal = totalItemCount
            }
        }

        if (totalItemCount < 3 || loading)
            return

        // Loads only when the items past the visible window number no more than one window's
        // worth. With 20 items, 5 visible and the first at 10, 15 > 15 is false, so it loads; with
        // the first at 9 it returns.
        if (totalItemCount - visibleItemCount > firstVisibleItem + visibleItemCount)
            return

        // Posted so that onLoadMore runs after this scroll callback returns rather than inside it.
        recyclerView.post(LoadMoreRunnable(this))
    }
}
