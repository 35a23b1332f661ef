/*
 * Pins a post through the API, as a group pin when a group id is given and a plain pin otherwise.
 * It then shows a confirmation message and registers the subscription with the view.
 */
package com.zalvaza.himabu.post.timeline

import android.content.Context
import com.zalvaza.himabu.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PinPostAction(private val presenter: PostActionPresenter, private val groupId: Long?, private val postId: Long, private val context: Context) : () -> Unit {

    override fun invoke() {
        // The request runs on the io scheduler and the success callback on the main thread;
        // failures are ignored by EmptyErrorConsumer.
        val disposable = (groupId?.let { presenter.api.createGroupPinPost(postId, it) } ?: presenter.api.createPinPost(postId)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ response ->
            val string = context.getString(R.string.post_alert_pin)
            presenter.view.showMessage(string)
            presenter.onProgress(0)
        }, EmptyErrorConsumer)
        presenter.view.addDisposable(disposable)
    }
}
