package com.zalvaza.himabu.call.activity

/**
 * Disconnects from the activity's Twilio room, if there is one.
 */
internal class DisconnectRoomAction(private val activity: VideoCallActivity) : () -> Unit {
    override fun invoke() {
        // Without a room this does nothing rather than failing.
        activity.room?.disconnect()
    }
}
