package com.zalvaza.himabu.call.activity

/**
 * Registers a [ReconnectAction] as connection listener on the call view model
 * of [activity].
 */
internal class ConnectionListenerRegistrar(
    val activity: WebRtcVideoActivity
) : () -> Unit {
    override fun invoke() {
        // Switches the camera; ReconnectAction then updates the mirror for the new camera.
        activity.callViewModel.switchCamera(ReconnectAction(this))

    }
}
