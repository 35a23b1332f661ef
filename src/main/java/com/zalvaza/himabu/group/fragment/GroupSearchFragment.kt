/*
 * Searches groups by a query, paging by page number together with nextCursor. setSearchQuery
 * stores the query and refreshes, but only once the view exists. loadPage with no query clears the
 * list without a request. The empty-state title and message change depending on whether a query is
 * set.
 */
package com.zalvaza.himabu.group.fragment

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView
import com.zalvaza.himabu.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GroupSearchFragment : GroupFragment() {

    private var searchQuery: String? = null
    /**
     * Always true, so refreshOnResume is always true for this screen.
     */
    private val emptyStateEnabled = true
    private val layoutManagerDelegate by lazy(SearchLayoutManagerFactory(this))

    override val emptyMessage: String
        get() = if (searchQuery.isNullOrEmpty()) {
            resources.getString(R.string.group_search_empty_description)
        } else {
            // The query fills the format argument of the result string.
            resources.getString(R.string.group_search_empty_description_result, searchQuery)
        }

    override val emptyTitle: String
        get() = getString(
            if (searchQuery.isNullOrEmpty()) {
                R.string.group_search_empty_title
            } else {
                R.string.group_search_empty_title_result
            }
        )

    override val refreshOnResume: Boolean
        get() = emptyStateEnabled

    fun setSearchQuery(query: String) {
        // A query set before the view exists is dropped, not kept for later.
        if (view == null) {
            return
        }
        searchQuery = query
        refresh(false)
    }

    @SuppressLint("CheckResult")
    override fun loadPage(page: Int) {
        if (searchQuery.isNullOrEmpty()) {
            adapter.clearItems()
            adapter.notifyDataSetChanged()
            // No request means no doFinally, so onComplete is called directly to end the load.
            onComplete()
            return
        }
        // The subscription is kept until the view is destroyed.
        addDisposable(apiClient.api.searchGroup(page, searchQuery!!, nextCursor)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally(ReloadGroupSearchRunnable(this))
            .subscribe(
                GroupSearchSuccessConsumer(this, page),
                GroupSearchErrorConsumer(this)
            ))
    }

    override val layoutManager: RecyclerView.LayoutManager
        get() = layoutManagerDelegate
}
