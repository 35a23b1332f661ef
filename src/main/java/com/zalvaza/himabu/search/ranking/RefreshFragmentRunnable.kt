/*
 * An RxJava completion action that calls the fragment's onComplete when it runs.
 */
package com.zalvaza.himabu.search.ranking

import io.reactivex.functions.Action

internal class RefreshFragmentRunnable(private val fragment: SearchRankingUserFragment) : Action {
    override fun run() {
        fragment.onComplete()
    }
}
