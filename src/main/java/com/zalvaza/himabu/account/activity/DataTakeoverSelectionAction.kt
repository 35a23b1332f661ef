/*
 * Opens account input through the takeover activity's controller, passing type 1 when enabled and
 * type 0 otherwise.
 */
package com.zalvaza.himabu.account.activity

internal class DataTakeoverSelectionAction(private val activity: DataTakeoverActivity, private val enabled: Boolean) : () -> Unit {
    override fun invoke() {
        val type = if (enabled) {
            1
        } else {
            0
        }
        activity.accountController.openAccountInput(type)
    }
}
