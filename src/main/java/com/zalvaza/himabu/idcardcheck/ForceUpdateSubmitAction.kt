/*
 * Callback that triggers the activity's school submission when invoked.
 */
package com.zalvaza.himabu.idcardcheck

internal class ForceUpdateSubmitAction(
    private val activity: ForceUpdateSchoolActivity
) : () -> Unit {

    override fun invoke() {
        activity.submitSchool()
    }
}
