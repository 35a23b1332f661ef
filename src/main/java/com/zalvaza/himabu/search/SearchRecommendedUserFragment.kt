/*
 * Recommended-users tab whose items are pushed in through submitItems. loadPage asks the
 * SearchActivity's presenter for recommended users only while the adapter is still empty.
 */
package com.zalvaza.himabu.search

import android.os.Bundle
import com.zalvaza.himabu.model.realm.User

class SearchRecommendedUserFragment : SearchUserFragment() {
    private var recommended = false

    /**
     * Returns recommended, which this class never changes from false.
     */
    override val scrollEndListener2
        get() = recommended

    companion object {
        fun newInstance(): SearchRecommendedUserFragment {
            val fragment = SearchRecommendedUserFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    fun submitItems(items: List<User>) {
        createAdapter().items = items
    }

    /**
     * The page number is ignored. With items already present it only signals completion; otherwise
     * it requests them, and does nothing if the host isn't a SearchActivity.
     */
    override fun loadPage(page: Int) {
        if (createAdapter().items.isNotEmpty()) {
            onComplete()
        } else {
            (activity as? SearchActivity)?.getSearchPresenter()?.loadRecommendedUsers()
        }
    }
}
