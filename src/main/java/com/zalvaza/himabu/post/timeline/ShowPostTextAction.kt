package com.zalvaza.himabu.post.timeline

import android.content.Context
import com.zalvaza.himabu.model.Post

/**
 * Shows the whole text of a post on its own, in the conversation screen's single-post view.
 */
internal class ShowPostTextAction(
    private val presenter: PostActionPresenter,
    private val post: Post,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        presenter.showReplyAction(context, post)
    }
}
