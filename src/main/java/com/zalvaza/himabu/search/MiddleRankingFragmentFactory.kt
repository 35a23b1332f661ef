package com.zalvaza.himabu.search

import com.zalvaza.himabu.search.ranking.SearchRankingUserFragment

/**
 * Stateless function object that creates a new ranking fragment in MIDDLE mode on each call.
 */
object MiddleRankingFragmentFactory: () -> SearchRankingUserFragment {
    override fun invoke(): SearchRankingUserFragment = SearchRankingUserFragment.newInstance(SearchRankingUserFragment.Mode.MIDDLE)
}
