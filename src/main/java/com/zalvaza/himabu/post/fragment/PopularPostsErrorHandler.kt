/*
 * Forwards each Throwable it receives to PopularPostsFragment.onFailure.
 */
package com.zalvaza.himabu.post.fragment

import io.reactivex.functions.Consumer

internal class PopularPostsErrorHandler(private val fragment: PopularPostsFragment) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        fragment.onFailure(throwable)
    }
}
