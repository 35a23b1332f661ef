package com.zalvaza.himabu.post.timeline

import android.content.Context
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.post.activity.ConversationActivity

/**
 * A tap on a timeline post opens its conversation.
 */
internal class PostClickAction(
    private val presenter: PostActionPresenter,
    private val context: Context,
    private val post: Post
) : () -> Unit {
    override fun invoke() {
        ConversationActivity.startPost(context, post.id)
    }
}
