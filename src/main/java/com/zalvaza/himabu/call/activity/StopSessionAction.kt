package com.zalvaza.himabu.call.activity

/**
 * Resets the call view model of [activity].
 */
internal class StopSessionAction(
    private val activity: WebRtcVideoActivity
) : () -> Unit {
    override fun invoke() {
        // The view model is looked up on each call, not captured at construction.
        activity.callViewModel.reset()
    }
}
