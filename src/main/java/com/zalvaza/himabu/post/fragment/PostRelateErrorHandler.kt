/*
 * Forwards each Throwable it receives to PostRelateFragment.onFailure.
 */
package com.zalvaza.himabu.post.fragment

import io.reactivex.functions.Consumer

internal class PostRelateErrorHandler(private val fragment: PostRelateFragment) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        fragment.onFailure(throwable)
    }
}
