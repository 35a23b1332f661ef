package com.zalvaza.himabu.idcardcheck

internal class RetryCheckAction(
    private val activity: IdCardCheckStatusActivity
) : () -> Unit {
    override fun invoke() {
        // Retry delegates to the presenter's launchGuide, passing only the activity.
        activity.presenter.launchGuide(activity)
    }
}
