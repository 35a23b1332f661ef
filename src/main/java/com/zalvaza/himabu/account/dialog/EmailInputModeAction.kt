/*
 * Switches the LoginDialog to EMAIL_INPUT mode, then redraws its login views.
 */
package com.zalvaza.himabu.account.dialog

internal class EmailInputModeAction(private val dialog: LoginDialog) : () -> Unit {
    override fun invoke() {
        dialog.loginMode = LoginDialog.LoginMode.EMAIL_INPUT
        // The redraw comes after the mode change so the views reflect the new mode.
        dialog.refreshLoginViews()
    }

}
