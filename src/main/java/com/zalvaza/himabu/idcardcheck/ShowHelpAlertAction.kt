/*
 * Callback that shows the activity's help dialog when invoked.
 */
package com.zalvaza.himabu.idcardcheck

internal class ShowHelpAlertAction(
    private val activity: ForceUpdateSchoolActivity
) : () -> Unit {

    override fun invoke() {
        activity.showHelpDialog()
    }
}
