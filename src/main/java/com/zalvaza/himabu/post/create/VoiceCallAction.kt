/*
 * Callback that calls the activity presenter's voiceCall when invoked.
 */
package com.zalvaza.himabu.post.create

class VoiceCallAction(private val activity: CreatePostActivity) : () -> Unit {
    override fun invoke() {
        activity.presenter.voiceCall()
    }
}
