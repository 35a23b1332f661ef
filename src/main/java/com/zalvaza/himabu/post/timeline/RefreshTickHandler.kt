/*
 * Turns each Long tick into a feed refresh; the tick value is ignored.
 */
package com.zalvaza.himabu.post.timeline

internal class RefreshTickHandler(
    private val fragment: TimelineFragment,
) : io.reactivex.functions.Consumer<Long> {

    override fun accept(l: Long) {
        fragment.presenter.refreshFeed()
    }
}
