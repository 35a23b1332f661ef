/*
 * Stateless function object that creates a new ranking fragment in ROOKIE mode on each call.
 */
package com.zalvaza.himabu.search

import com.zalvaza.himabu.search.ranking.SearchRankingUserFragment

object RookieRankingFragmentFactory: () -> SearchRankingUserFragment {
    override fun invoke(): SearchRankingUserFragment = SearchRankingUserFragment.newInstance(SearchRankingUserFragment.Mode.ROOKIE)
}
