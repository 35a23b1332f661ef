package com.zalvaza.himabu.call.activity

/**
 * Registers a [ReconnectAction] as connection listener on the call view model
 * of [activity].
 */
internal class ConnectionListenerRegistrar(
    val activity: WebRtcVideoActivity
) : () -> Unit {
    override fun invoke() {
        // Each invocation adds another listener, so calling it twice registers two.
        WebRtcVideoActivity
            .getCallViewModel(activity)
            .addConnectionListener(ReconnectAction(this))
    }
}
