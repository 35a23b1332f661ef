/*
 * Rx Action that clears the presenter view's posts, as ClearAction does but without pageType.
 */
package com.zalvaza.himabu.post.timeline

import io.reactivex.functions.Action

internal class RefreshAction(private val presenter: PostActionPresenter) : Action {

    override fun run() {
        presenter.view.clearPosts()
    }
}
