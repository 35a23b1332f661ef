/*
 * Stateless function object that creates a new ranking fragment in ALL_TIME mode on each call.
 */
package com.zalvaza.himabu.search

import com.zalvaza.himabu.search.ranking.SearchRankingUserFragment

object AllTimeRankingFragmentFactory: () -> SearchRankingUserFragment {
    override fun invoke(): SearchRankingUserFragment = SearchRankingUserFragment.newInstance(SearchRankingUserFragment.Mode.ALL_TIME)
}
