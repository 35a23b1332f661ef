/*
 * Receives the fetched user for one user id and caches it in the call state's user map. If the
 * activity currently shows a video cover for that id, it binds the user to it. A response whose
 * user is null changes nothing.
 */
package com.zalvaza.himabu.call.activity

import com.zalvaza.himabu.api.response.GetUserResponse
import com.zalvaza.himabu.call.customview.VideoCoverView
import com.zalvaza.himabu.webrtc.CallState
import io.reactivex.functions.Consumer

internal class WebRtcUserLoader(private val userId: Long,
                                   private val activity: WebRtcVideoActivity,
                                   private val userCache: CallState) : Consumer<GetUserResponse> {

    override fun accept(response: GetUserResponse) {
        var user = response.user
        user ?: return

        userCache.userMap[userId] = user;
        val videoCover: VideoCoverView? = activity.findVideoCover(userId)
        if (videoCover != null) {
            videoCover.bindUser(activity.videoFactory, activity.dataProvider, activity.session, user, false);
        }
    }
}
