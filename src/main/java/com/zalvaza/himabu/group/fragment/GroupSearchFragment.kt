package com.zalvaza.himabu.group.fragment

import android.annotation.SuppressLint
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalvaza.himabu.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GroupSearchFragment : GroupFragment() {

    private var searchQuery: String? = null
    private val emptyStateEnabled = true
    private val layoutManagerDelegate by lazy(SearchLayoutManagerFactory(this))

    /**
     * Before any query there is a generic prompt; after one, the query is formatted into the
     * message.
     */
    override fun getEmptyMessage(): String {
        return if (searchQuery.isNullOrEmpty()) {
            resources.getString(R.string.group_search_empty_description)
        } else {
            resources.getString(R.string.group_search_empty_description_result, searchQuery)
        }
    }

    override fun getEmptyTitle(): String {
        return getString(
            if (searchQuery.isNullOrEmpty()) {
                R.string.group_search_empty_title
            } else {
                R.string.group_search_empty_title_result
            }
        )
    }

    override fun getRefreshOnResume(): Boolean {
        return emptyStateEnabled
    }

    /**
     * Calls made while there is no view are dropped, and the query is not stored.
     */
    fun setSearchQuery(query: String) {
        if (view == null) {
            return
        }
        searchQuery = query
        refresh(false)
    }

    @SuppressLint("CheckResult")
    override fun loadPage(page: Int) {
        // An empty query clears the list without any request and ends loading through onComplete.
        if (searchQuery.isNullOrEmpty()) {
            createAdapter().clear()
            createAdapter().notifyDataSetChanged()
            onComplete()
            return
        }
        // The subscription is not kept, and CheckResult is suppressed for this method.
        apiClient.api.searchGroup(page, searchQuery, lastKey)
            .observeOn(AndroidSchedulers.mainThread())
            .b(Schedulers.b())
            .b(ReloadGroupSearchRunnable(this))
            .a(
                GroupSearchSuccessConsumer(this, page),
                GroupSearchErrorConsumer(this)
            )
    }

    override fun getLayoutManager(): LinearLayoutManager {
        return layoutManagerDelegate
    }
}
