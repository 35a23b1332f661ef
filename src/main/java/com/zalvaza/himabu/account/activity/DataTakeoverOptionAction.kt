package com.zalvaza.himabu.account.activity

internal class DataTakeoverOptionAction(private val activity: DataTakeoverActivity, private val enabled: Boolean) : () -> Unit {
    override fun invoke() {
        // enabled connects Twitter to this account (saving it); otherwise Twitter login runs.
        if (enabled) {
            activity.connectTwitter()
        } else {
            activity.loginWithTwitter()
        }
    }
}
