/*
 * Rx error consumer that hands any failure to RepostListFragment.onFailure.
 */
package com.zalvaza.himabu.post.fragment

import io.reactivex.functions.Consumer

class RepostErrorConsumer(private val fragment: RepostListFragment, private val page: Int) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        fragment.onFailure(t)
    }
}
