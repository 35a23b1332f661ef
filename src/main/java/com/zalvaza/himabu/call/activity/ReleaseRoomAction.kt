package com.zalvaza.himabu.call.activity

/**
 * Accepts the call through the call manager of the owner's activity.
 */
internal class ReleaseRoomAction(private val owner: VoicePermissionRequester) : () -> Unit {
    override fun invoke() {
        // The call manager is fetched from the owner's activity at each invocation.
        owner.activity.callManager.acceptCall()
    }
}
