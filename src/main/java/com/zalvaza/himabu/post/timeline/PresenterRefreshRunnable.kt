/*
 * Completion action that tells the presenter's view the stream finished by calling onComplete.
 */
package com.zalvaza.himabu.post.timeline

import io.reactivex.functions.Action

internal class PresenterRefreshRunnable(private val presenter: PostActionPresenter, private val position: Int) : Action {
    @Throws(Exception::class)
    override fun run() {
        presenter.view.onComplete()
    }
}
