package com.zalvaza.himabu.call.activity

/**
 * Listener registered by [ConnectionListenerRegistrar]; updates the mirror
 * state of the owner's activity.
 */
internal class ReconnectAction(
    private val owner: ConnectionListenerRegistrar
) : () -> Unit {
    override fun invoke() {
        // The activity is read through the owner when this runs, not when it is built.
        owner.activity.applyMirror()
    }
}
