/*
 * An Rx Action that, when run, clears every post from the presenter's view.
 */
package com.zalvaza.himabu.post.timeline

import io.reactivex.functions.Action

internal class ClearAction(private val presenter: PostActionPresenter, private val pageType: Int) : Action {

    override fun run() {
        presenter.view.clearPosts()
    }
}
