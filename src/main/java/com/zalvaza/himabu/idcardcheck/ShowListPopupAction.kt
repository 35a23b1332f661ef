/*
 * Callback that asks the activity to show its choices list.
 */
package com.zalvaza.himabu.idcardcheck

internal class ShowListPopupAction(
    private val activity: IdCardCheckSubmitActivity
) : () -> Unit {

    override fun invoke() {
        activity.showChoices()
    }
}
