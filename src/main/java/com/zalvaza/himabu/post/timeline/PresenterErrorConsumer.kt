/*
 * Passes every error it receives to the presenter's view through onFailure.
 */
package com.zalvaza.himabu.post.timeline

import io.reactivex.functions.Consumer

class PresenterErrorConsumer(private val presenter: PostActionPresenter) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) { presenter.view.onFailure(throwable) }
}
