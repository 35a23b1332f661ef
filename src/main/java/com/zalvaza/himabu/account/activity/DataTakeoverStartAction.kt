package com.zalvaza.himabu.account.activity

internal class DataTakeoverStartAction(private val activity: DataTakeoverActivity, private val enabled: Boolean) : () -> Unit {
    override fun invoke() {
        // enabled connects LINE to this account (saving it); otherwise LINE login runs.
        if (enabled) {
            activity.connectLine()
        } else {
            activity.loginWithLine()
        }
    }
}
