/*
 * Rx action that calls PopularPostsFragment.onComplete each time it runs.
 */
package com.zalvaza.himabu.post.fragment

import io.reactivex.functions.Action

internal class PopularPostsRefreshAction(private val fragment: PopularPostsFragment) : Action {

    override fun run() {
        fragment.onComplete()
    }
}
