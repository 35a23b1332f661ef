package com.zalvaza.himabu.call.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.device.TimeUtil
import app.util.ignoreResult
import com.zalvaza.himabu.ViewIds
import com.twilio.video.RemoteParticipant
import com.twilio.video.Room
import com.twilio.video.TwilioException
import io.reactivex.schedulers.Schedulers

/**
 * Room listener for the call screen. Every callback reads the activity through the holder when it
 * runs, not at construction.
 */
class VideoCallRoomListener internal constructor(private val activityHolder: CallControllerFactory) : Room.Listener {

    override fun onConnected(room: Room) {
        // The start time is taken on connect, not when dialing, so it counts from when the room is
        // actually joined.
        VideoCallActivity.setCallStartTime(TimeUtil.nowMillis())
        val activity = activityHolder.activity

        val buttonMicMute = activity.findViewById<ImageView>(ViewIds.buttonMicMute)
        buttonMicMute.visibility = View.VISIBLE
        val buttonSwitchCamera = activity.findViewById<ImageView>(ViewIds.buttonSwitchCamera)
        buttonSwitchCamera.visibility = View.VISIBLE
        val buttonVideoMute = activity.findViewById<ImageView>(ViewIds.buttonVideoMute)
        buttonVideoMute.visibility = View.VISIBLE

        VideoCallActivity.peekBinding(activity).showCallBack(activity, true)
        val buttonLayout = activity.findViewById<LinearLayout>(ViewIds.buttonLayout)
        // Posted to run 2000 ms after connect, on the button layout's handler.
        buttonLayout.postDelayed(VideoCallActivity.peekHideRunnable(activity), 2000)
        val apiObservable = VideoCallActivity.getApiClient(activity).getApi()
        val sid = room.sid
        // Reports this room's sid together with the conference id.
        val observable = apiObservable.startConferenceCall(VideoCallActivity.peekConferenceId(activity), sid)

        // Runs on the io scheduler so the request stays off the main thread. Both the response and
        // any error are discarded, so the call goes on whether the report succeeds or fails.
        val ignoredDisposable = observable.subscribeOn(Schedulers.io())
                .subscribe(EmptyResponseDiscarder, NoopThrowableConsumer)
        ignoredDisposable.ignoreResult()

        VideoCallActivity.refreshParticipants(activity)
    }

    override fun onReconnecting(room: Room, twilioException: TwilioException) {

    }

    override fun onReconnected(room: Room) {

    }

    override fun onConnectFailure(room: Room, twilioException: TwilioException) {
        VideoCallActivity.applyAudioMode(activityHolder.activity, false)
        VideoCallActivity.hangUpFrom(activityHolder.activity)
    }

    /**
     * Same teardown as a failed connect, plus hiding the callback. twilioException is null when
     * the room closed without an error.
     */
    override fun onDisconnected(room: Room, twilioException: TwilioException?) {
        VideoCallActivity.applyAudioMode(activityHolder.activity, false)
        VideoCallActivity.peekBinding(activityHolder.activity).hideCallBack(activityHolder.activity)
        VideoCallActivity.hangUpFrom(activityHolder.activity)
    }

    /**
     * Joins and leaves both rebuild the whole participant list instead of patching one entry.
     */
    override fun onParticipantConnected(room: Room, remoteParticipant: RemoteParticipant) {
        VideoCallActivity.refreshParticipants(activityHolder.activity)
    }

    override fun onParticipantDisconnected(room: Room, remoteParticipant: RemoteParticipant) {
        VideoCallActivity.refreshParticipants(activityHolder.activity)
    }

    override fun onRecordingStarted(room: Room) {}

    override fun onRecordingStopped(room: Room) {}
}
