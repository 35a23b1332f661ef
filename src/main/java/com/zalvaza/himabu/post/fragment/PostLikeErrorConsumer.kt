/*
 * Rx error consumer that hands every failure to PostLikeFragment.onFailure.
 */
package com.zalvaza.himabu.post.fragment

import io.reactivex.functions.Consumer

class PostLikeErrorConsumer(private val fragment: PostLikeFragment) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        fragment.onFailure(t)
    }
}
