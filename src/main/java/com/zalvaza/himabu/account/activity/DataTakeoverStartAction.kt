package com.zalvaza.himabu.account.activity

internal class DataTakeoverStartAction(private val activity: DataTakeoverActivity, private val enabled: Boolean) : () -> Unit {
    override fun invoke() {
        // enabled runs the base action; otherwise LINE login runs.
        if (enabled) {
            activity.runBaseAction()
        } else {
            activity.loginWithLine()
        }
    }
}
