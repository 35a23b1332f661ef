/*
 * Passes each error an Rx stream emits straight to the presenter view's onFailure handler.
 */
package com.zalvaza.himabu.post.timeline

import io.reactivex.functions.Consumer

internal class ErrorConsumer(private val presenter: PostActionPresenter, private val pageType: Int) : Consumer<Throwable> {

    override fun accept(it: Throwable) {
        presenter.view.onFailure(it)
    }
}
