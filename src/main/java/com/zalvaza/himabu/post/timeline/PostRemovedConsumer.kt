/*
 * On a successful remove response, hands the post it was built with to the view as the current
 * post.
 */
package com.zalvaza.himabu.post.timeline

import android.content.Context
import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.model.Post
import io.reactivex.functions.Consumer

class PostRemovedConsumer(private val presenter: PostActionPresenter, private val context: Context, private val post: Post) : Consumer<EmptyResponse> {

    override fun accept(emptyResponse: EmptyResponse) { presenter.view.setCurrentPost(post) }
}
