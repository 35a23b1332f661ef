/*
 * Callback that calls navigation.openAccountInput with the fixed argument 5.
 */
package com.zalvaza.himabu.account.dialog

internal class SwitchStepAction(private val dialog: LoginDialog) : () -> Unit {
    override fun invoke() {
        dialog.navigation.openAccountInput(5)
    }

}
