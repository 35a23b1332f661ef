package com.zalvaza.himabu.call.activity

/**
 * Creates the [VideoCallRoomListener] bound to this factory, through which it reaches [activity].
 */
internal class CallControllerFactory(
    val activity: VideoCallActivity
) : () -> VideoCallRoomListener {
    /**
     * Each call builds a new listener; nothing is cached between calls.
     */
    override fun invoke(): VideoCallRoomListener = VideoCallRoomListener(this)
}
