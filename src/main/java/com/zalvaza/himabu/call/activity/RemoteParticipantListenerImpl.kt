/*
 * Reacts to a remote participant's video-track events by attaching or detaching the track's
 * renderer on that participant's cover view and toggling its no-camera placeholder. Each handler
 * turns the participant into an id through the activity's parseParticipantId, and the subscribe
 * handlers then look up the cover view tagged with that id. If no view carries the tag, subscribe
 * and unsubscribe events do nothing. Enable and disable events skip the lookup and pass the id
 * straight to setNoCameraViewVisibleFor. Audio and data events, and the video publish, unpublish
 * and subscription-failure events, are accepted and ignored.
 */
package com.zalvaza.himabu.call.activity

import com.twilio.video.RemoteAudioTrack
import com.twilio.video.RemoteAudioTrackPublication
import com.twilio.video.RemoteDataTrack
import com.twilio.video.RemoteDataTrackPublication
import com.twilio.video.RemoteParticipant
import com.twilio.video.RemoteVideoTrack
import com.twilio.video.RemoteVideoTrackPublication
import com.twilio.video.TwilioException

/**
 * The provider is kept only to reach its activity, which every handler below goes through.
 */
class RemoteParticipantListenerImpl internal constructor(
    private val outer: RemoteParticipantListenerProvider
): RemoteParticipant.Listener {

  /**
   * Renders the new track into the cover view's video surface, and shows the placeholder when the
   * track arrives disabled, e.g. isEnabled false gives visible true.
   */
  override fun onVideoTrackSubscribed(
      remoteParticipant: RemoteParticipant,
      publication: RemoteVideoTrackPublication,
      videoTrack: RemoteVideoTrack
  ) {
    // The same parsed id serves both as the view tag for lookup and as the key for
    // setNoCameraViewVisibleFor.
    val sid = outer.activity.parseParticipantId(remoteParticipant)
    outer.activity.findCoverViewByTag(sid)?.let {
      videoTrack.addRenderer(it.videoView)
      // トラックが無効ならカメラなし表示にする
      outer.activity.setNoCameraViewVisibleFor(sid, !videoTrack.isEnabled)
    }
  }

  /**
   * Reverses the subscribe step: the renderer is detached from the same cover view found by tag.
   */
  override fun onVideoTrackUnsubscribed(
      remoteParticipant: RemoteParticipant,
      publication: RemoteVideoTrackPublication,
      videoTrack: RemoteVideoTrack
  ) {
    val sid = outer.activity.parseParticipantId(remoteParticipant)
    outer.activity.findCoverViewByTag(sid)?.let {
      videoTrack.removeRenderer(it.videoView)
      // The placeholder is shown whatever the track's enabled state was, since the view no longer
      // has a track rendering into it.
      outer.activity.setNoCameraViewVisibleFor(sid, true)
    }
  }

  /**
   * Maps enabling straight to hiding the placeholder; there is no view lookup here, so the call is
   * made even when no view has the tag.
   */
  override fun onVideoTrackEnabled(remoteParticipant: RemoteParticipant, remote: RemoteVideoTrackPublication) {
    outer.activity.setNoCameraViewVisibleFor(outer.activity.parseParticipantId(remoteParticipant), false)
  }

  /**
   * Mirror of the enable handler: a disabled track shows the placeholder for the parsed id.
   */
  override fun onVideoTrackDisabled(remoteParticipant: RemoteParticipant, remote: RemoteVideoTrackPublication) {
    outer.activity.setNoCameraViewVisibleFor(outer.activity.parseParticipantId(remoteParticipant), true)
  }

  // 以下のイベントでは何もしない

  override fun onVideoTrackSubscriptionFailed(remoteParticipant: RemoteParticipant,
      remoteVideoTrackPublication: RemoteVideoTrackPublication, twilioException: TwilioException) = Unit
  override fun onVideoTrackUnpublished(remoteParticipant: RemoteParticipant,
      remoteVideoTrackPublication: RemoteVideoTrackPublication) = Unit
  /**
   * Every audio and data callback from here on is empty; this listener changes views only for
   * video tracks.
   */
  override fun onAudioTrackUnpublished(remoteParticipant: RemoteParticipant,
      remoteAudioTrackPublication: RemoteAudioTrackPublication) = Unit
  override fun onVideoTrackPublished(remoteParticipant: RemoteParticipant, remoteVideoTrackPublication: RemoteVideoTrackPublication) =
      Unit
  override fun onAudioTrackDisabled(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication) = Unit
  override fun onAudioTrackPublished(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication) =
      Unit
  override fun onAudioTrackEnabled(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication) = Unit
  override fun onAudioTrackSubscribed(
      remoteParticipant: RemoteParticipant,
      remoteAudioTrackPublication: RemoteAudioTrackPublication,
      remoteAudioTrack: RemoteAudioTrack
  ) = Unit
  override fun onAudioTrackSubscriptionFailed(
      remoteParticipant: RemoteParticipant,
      remoteAudioTrackPublication: RemoteAudioTrackPublication,
      twilioException: TwilioException
  ) = Unit
  override fun onAudioTrackUnsubscribed(
      remoteParticipant: RemoteParticipant,
      remoteAudioTrackPublication: RemoteAudioTrackPublication,
      remoteAudioTrack: RemoteAudioTrack
  ) = Unit
  override fun onDataTrackSubscriptionFailed(
      remoteParticipant: RemoteParticipant,
      remoteDataTrackPublication: RemoteDataTrackPublication,
      twilioException: TwilioException
  ) = Unit
  override fun onDataTrackPublished(remoteParticipant: RemoteParticipant, remoteDataTrackPublication: RemoteDataTrackPublication) = Unit
  override fun onDataTrackUnpublished(remoteParticipant: RemoteParticipant, remoteDataTrackPublication: RemoteDataTrackPublication) =
      Unit
  override fun onDataTrackUnsubscribed(
      remoteParticipant: RemoteParticipant,
      remoteDataTrackPublication: RemoteDataTrackPublication,
      remoteDataTrack: RemoteDataTrack
  ) = Unit
  override fun onDataTrackSubscribed(
      remoteParticipant: RemoteParticipant,
      remoteDataTrackPublication: RemoteDataTrackPublication,
      remoteDataTrack: RemoteDataTrack
  ) = Unit
}
