/*
 * Callback that calls the activity presenter's showYoutube when invoked.
 */
package com.zalvaza.himabu.post.create

class YoutubeAction(private val activity: CreatePostActivity) : () -> Unit {
    override fun invoke() {
        activity.presenter.showYoutube()
    }
}
