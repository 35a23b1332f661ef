/*
 * Callback that calls the activity's onApplyClicked, as a click on apply would.
 */
package com.zalvaza.himabu.idcardcheck

internal class RetryCheckAction2(
    private val activity: IdCardCheckSubmitActivity
) : () -> Unit {

    override fun invoke() {
        activity.onApplyClicked()
    }
}
