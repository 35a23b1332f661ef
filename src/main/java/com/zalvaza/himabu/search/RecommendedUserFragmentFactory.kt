/*
 * Function object that creates a new SearchRecommendedUserFragment on each call.
 */
package com.zalvaza.himabu.search

object RecommendedUserFragmentFactory: () -> SearchRecommendedUserFragment {
    override fun invoke(): SearchRecommendedUserFragment = SearchRecommendedUserFragment.newInstance()
}
