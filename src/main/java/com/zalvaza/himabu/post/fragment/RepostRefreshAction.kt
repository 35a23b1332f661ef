/*
 * Rx finally action that calls RepostListFragment.onComplete when a load ends.
 */
package com.zalvaza.himabu.post.fragment

import io.reactivex.functions.Action

class RepostRefreshAction(private val fragment: RepostListFragment, private val page: Int) : Action {
    override fun run() {
        fragment.onComplete()
    }
}
