/*
 * Zero-argument callback that calls the activity presenter's showLoading each time it is invoked.
 */
package com.zalvaza.himabu.post.create

class AddMediaAction(private val activity: CreatePostActivity) : () -> Unit {
    override fun invoke() {
        activity.presenter.showLoading()
    }
}
