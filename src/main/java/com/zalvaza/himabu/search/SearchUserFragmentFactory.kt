/*
 * Function object that creates a new SearchUserFragment on each call.
 */
package com.zalvaza.himabu.search

object SearchUserFragmentFactory: () -> SearchUserFragment {
    override fun invoke(): SearchUserFragment = SearchUserFragment.newInstance()
}
