package com.zalvaza.himabu.account.activity

internal class DataTakeoverOptionAction(private val activity: DataTakeoverActivity, private val enabled: Boolean) : () -> Unit {
    override fun invoke() {
        // enabled starts video playback; otherwise Twitter login runs.
        if (enabled) {
            activity.videoPlayback()
        } else {
            activity.loginWithTwitter()
        }
    }
}
