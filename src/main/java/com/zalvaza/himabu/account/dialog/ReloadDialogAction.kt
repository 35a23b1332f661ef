/*
 * Callback whose only effect is calling togglePasswordVisibility on the LoginDialog.
 */
package com.zalvaza.himabu.account.dialog

internal class ReloadDialogAction(private val dialog: LoginDialog) : () -> Unit {
    override fun invoke() {
        dialog.togglePasswordVisibility()
    }

}
