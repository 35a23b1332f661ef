package com.zalvaza.himabu.post.timeline

import android.content.Context
import com.zalvaza.himabu.model.Post

/**
 * The other-button of a post: its menu of actions opens on the timeline.
 */
internal class PostMoreAction(
    private val presenter: PostActionPresenter,
    private val post: Post,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        presenter.view.showPostMenu(post)
    }
}
