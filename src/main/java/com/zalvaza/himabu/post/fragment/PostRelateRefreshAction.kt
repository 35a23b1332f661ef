/*
 * Rx action that calls PostRelateFragment.onComplete each time it runs.
 */
package com.zalvaza.himabu.post.fragment

import io.reactivex.functions.Action

internal class PostRelateRefreshAction(private val fragment: PostRelateFragment) : Action {

    override fun run() {
        fragment.onComplete()
    }
}
