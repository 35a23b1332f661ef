/*
 * Joins a video room when a token response arrives. It builds the room name from the server type
 * and conference id and switches the activity to audio call mode. It then attaches whichever local
 * audio and video tracks exist and connects, with room events going to the activity's
 * roomListener. The returned Room is stored on the activity.
 */
package com.zalvaza.himabu.call.activity

import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.api.response.GetTwilioTokenResponse
import com.twilio.video.ConnectOptions
import com.twilio.video.Video
import io.reactivex.functions.Consumer

internal class TwilioConnectConsumer(private val activity: VideoCallActivity) : Consumer<GetTwilioTokenResponse> {
        override fun accept(t: GetTwilioTokenResponse) {
            // !! throws NullPointerException when the response carries no vdoToken.
            val vdoToken = t.vdoToken!!

            // For example, conference id 123 gives "th-123" on the THAI server and "123" on JP.
            val roomName = when (activity.conferenceState.serverType) {
                HimabuConfig.ServerType.THAI -> "th-" + activity.conferenceId
                HimabuConfig.ServerType.JP -> activity.conferenceId.toString()
            }
            activity.setAudioCallMode(true)
            val builder = ConnectOptions.Builder(vdoToken)
                    .roomName(roomName)
            // A missing track is left out of the options instead of failing the connect.
            activity.localAudioTrack?.let {
                builder.audioTracks(listOf(it))
            }
            activity.localVideoTrack?.let {
                builder.videoTracks(listOf(it))
            }

            val room = Video.connect(activity, builder.build(), activity.roomListener)
            activity.room = room
        }
    }
