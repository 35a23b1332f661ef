/*
 * Reacts to Twilio room events for the call screen that the holder's activity property exposes. On
 * connect, it records the call start time and shows the mic, camera-switch and video-mute buttons.
 * It also schedules the button bar to hide, sends the room sid for this conference to the API and
 * refreshes the participant list. Participant joins and leaves also refresh that list. A failed
 * connect or a disconnect turns audio-call mode off and hangs up, and a disconnect also cancels
 * the call notification first, while reconnection and recording events do nothing.
 */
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

class VideoCallRoomListener internal constructor(private val activityHolder: CallControllerFactory) : Room.Listener {

    override fun onConnected(room: Room) {
        // Kept on the activity's companion, so call duration counts from the moment the room
        // connects.
        VideoCallActivity.callStartTime = TimeUtil.nowMillis()
        val activity = activityHolder.activity

        val buttonMicMute = activity.findViewById<ImageView>(ViewIds.buttonMicMute)
        buttonMicMute.visibility = View.VISIBLE
        val buttonSwitchCamera = activity.findViewById<ImageView>(ViewIds.buttonSwitchCamera)
        buttonSwitchCamera.visibility = View.VISIBLE
        val buttonVideoMute = activity.findViewById<ImageView>(ViewIds.buttonVideoMute)
        buttonVideoMute.visibility = View.VISIBLE

        activity.notifier.showCallBack(activity, true)
        val buttonLayout = activity.findViewById<LinearLayout>(ViewIds.buttonLayout)
        // After 2000 ms, the activity's hide runnable runs on the button bar's thread queue.
        buttonLayout.postDelayed(activity.hideButtonsRunnable, 2000)
        val apiObservable = activity.client.api
        val sid = room.sid
        val observable = apiObservable.startConferenceCall(activity.conferenceId, sid)

        // The request is moved onto the io scheduler so the room callback does not block. Its
        // disposable is dropped, so nothing cancels the request if the call ends first.
        val ignoredDisposable = observable.subscribeOn(Schedulers.io())
                .subscribe(EmptyResponseDiscarder, NoopThrowableConsumer)
        ignoredDisposable.ignoreResult()

        activity.updateParticipants()
    }

    override fun onReconnecting(room: Room, twilioException: TwilioException) {

    }

    override fun onReconnected(room: Room) {

    }

    override fun onConnectFailure(room: Room, twilioException: TwilioException) {
        activityHolder.activity.setAudioCallMode(false)
        activityHolder.activity.hangUp()
    }

    override fun onDisconnected(room: Room, twilioException: TwilioException?) {
        // twilioException may be null here, so this cleanup runs for every disconnect, with or
        // without an error.
        activityHolder.activity.setAudioCallMode(false)
        activityHolder.activity.notifier.cancelCallNotification(activityHolder.activity)
        activityHolder.activity.hangUp()
    }

    override fun onParticipantConnected(room: Room, remoteParticipant: RemoteParticipant) {
        activityHolder.activity.updateParticipants()
    }

    override fun onParticipantDisconnected(room: Room, remoteParticipant: RemoteParticipant) {
        activityHolder.activity.updateParticipants()
    }

    override fun onRecordingStarted(room: Room) {}

    override fun onRecordingStopped(room: Room) {}
}
