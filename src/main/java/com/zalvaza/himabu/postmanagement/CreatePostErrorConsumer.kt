/*
 * On a failed create request, flags the post isFailToSend and emits FAILURE; the post stays in the
 * composer's list for resending.
 */
package com.zalvaza.himabu.postmanagement

import com.zalvaza.himabu.model.Post
import io.reactivex.functions.Consumer

class CreatePostErrorConsumer(
    private val presenter: PostComposer,
    private val post: Post
) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        post.isFailToSend = true
        presenter.actions.onNext(post to PostComposer.PostEventType.FAILURE)
    }
}
