/*
 * Callback that calls the activity presenter's videoCall when invoked.
 */
package com.zalvaza.himabu.post.create

class VideoCallAction(private val activity: CreatePostActivity) : () -> Unit {
    override fun invoke() {
        activity.presenter.videoCall()
    }
}
