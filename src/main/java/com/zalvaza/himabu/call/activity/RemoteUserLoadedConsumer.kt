/*
 * Handles a user profile fetched for a remote participant: it caches the profile by id in the
 * activity's participantUsers and binds it into that participant's cover view.
 */
package com.zalvaza.himabu.call.activity

import com.zalvaza.himabu.api.response.GetUserResponse
import com.twilio.video.RemoteParticipant
import io.reactivex.functions.Consumer

/**
 * サーバーから参加者の情報が取得できた
 */
internal class RemoteUserLoadedConsumer(
  private val userId: Long,
  private val participant: RemoteParticipant,
  private val activity: VideoCallActivity
) : Consumer<GetUserResponse> {
  override fun accept(it: GetUserResponse) {
    // A response with a null user is ignored, so both the cache and the view stay unchanged.
    it.user?.let { user ->
      activity.participantUsers.put(userId, user)
      // The view tag is looked up by userId. The no-camera placeholder is allowed only when the
      // participant has no video tracks, e.g. an empty list gives true.
      activity.findCoverViewByTag(userId)?.let { view ->
        view.bindUser(activity.settings, activity.presenter, activity.avatarLoader, user)
        // 取得に成功したらカメラ有効無効の制御を行う
        view.setIsNoCameraViewVisibleAllowed(participant.videoTracks.isEmpty())
      }
    }
  }
}
