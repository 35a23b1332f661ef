/*
 * Deletes a single post through the API, then shows a removal message and sets the post as current
 * on the view. The subscription is registered with the view.
 */
package com.zalvaza.himabu.post.timeline

import android.content.Context
import com.zalvaza.himabu.R
import com.zalvaza.himabu.model.Post
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RemovePostAction(
    private val presenter: PostActionPresenter,
    private val post: Post,
    private val context: Context
) : () -> Unit {

    override fun invoke() {
        // The id is wrapped in a one-element list. Network work runs on io and the success
        // callback on the main thread, with errors dropped.
        val disposable = presenter.api.removePosts(listOf(post.id)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(
            Schedulers.io()).subscribe({ response ->
            val string = context.getString(R.string.post_removed)
            presenter.view.showMessage(string)
            presenter.view.setCurrentPost(post)
        }, NoOpErrorConsumer2)
        presenter.view.addDisposable(disposable)
    }
}
