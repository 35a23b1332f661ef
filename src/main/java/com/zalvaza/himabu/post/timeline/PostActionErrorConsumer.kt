/*
 * Forwards any error to the presenter's view through onError; the context and post it holds are
 * not used in accept.
 */
package com.zalvaza.himabu.post.timeline

import android.content.Context
import com.zalvaza.himabu.model.Post
import io.reactivex.functions.Consumer

class PostActionErrorConsumer(private val presenter: PostActionPresenter, private val context: Context, private val post: Post) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        val view = presenter.view
        view.onError(throwable)
    }
}
