/*
 * Rx finally action that calls PostLikeFragment.onComplete when a load ends.
 */
package com.zalvaza.himabu.post.fragment

import io.reactivex.functions.Action

class PostLikeRefreshAction(private val fragment: PostLikeFragment) : Action {
    override fun run() {
        fragment.onComplete()
    }
}
