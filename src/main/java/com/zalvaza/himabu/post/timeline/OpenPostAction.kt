package com.zalvaza.himabu.post.timeline

import android.content.Context
import com.zalvaza.himabu.post.activity.ConversationActivity

/**
 * Opens the conversation of a post given by id; a null id opens nothing.
 */
internal class OpenPostAction(
    private val presenter: PostActionPresenter,
    private val context: Context,
    private val postId: Long?
) : () -> Unit {
    override fun invoke() {
        postId?.let { ConversationActivity.startPost(context, it) }
    }
}
