/*
 * Callback that opens the activity's school type picker when invoked.
 */
package com.zalvaza.himabu.idcardcheck

internal class ForceUpdateHelpAction(
    private val activity: ForceUpdateSchoolActivity
) : () -> Unit {

    override fun invoke() {
        activity.openSchoolTypePicker()
    }
}
