/*
 * Opens account input with type 2 through the edit activity's controller, whatever the user's
 * state.
 */
package com.zalvaza.himabu.account.activity

internal class ShowSecurityTabAction(private val activity: AccountEditActivity) : () -> Unit {
    override fun invoke() {
        val navigator = activity.accountController
        navigator.openAccountInput(2)
    }
}
