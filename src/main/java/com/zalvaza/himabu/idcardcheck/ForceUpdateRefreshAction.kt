/*
 * Callback that opens the activity's grade picker when invoked.
 */
package com.zalvaza.himabu.idcardcheck

internal class ForceUpdateRefreshAction(
    private val activity: ForceUpdateSchoolActivity
) : () -> Unit {

    override fun invoke() {
        activity.openGradePicker()
    }
}
