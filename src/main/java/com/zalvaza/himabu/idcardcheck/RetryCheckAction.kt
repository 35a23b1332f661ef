package com.zalvaza.himabu.idcardcheck

internal class RetryCheckAction(
    private val activity: IdCardCheckStatusActivity
) : () -> Unit {
    override fun invoke() {
        // Retry opens the guide again through the activity.
        activity.retryCheck()
    }
}
