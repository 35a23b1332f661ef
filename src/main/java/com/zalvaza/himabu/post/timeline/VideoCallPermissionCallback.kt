package com.zalvaza.himabu.post.timeline

import android.app.Activity
import com.zalvaza.himabu.call.activity.VideoCallActivity
import com.zalvaza.himabu.model.Post

/**
 * Runs once the video call's permissions are granted: a video call post ("vdo") opens its video
 * conference (Twilio, VideoCallActivity) in the post's group, if any; any other call post is
 * joined as the WebRTC call it is.
 */
internal class VideoCallPermissionCallback(
    private val presenter: PostActionPresenter,
    private val activity: Activity,
    private val post: Post
) : () -> Unit {
    override fun invoke() {
        val call = post.conferenceCall ?: return
        if (call.callType == "vdo") {
            VideoCallActivity.startCall(activity, call.id, post.groupId)
        } else {
            presenter.joinCall(post, true)
        }
    }
}
