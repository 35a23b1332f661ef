/*
 * Callback whose only effect is calling notifyHostClosed on the LoginDialog.
 */
package com.zalvaza.himabu.account.dialog

internal class OpenRegisterAction(private val dialog: LoginDialog) : () -> Unit {
    override fun invoke() {
        dialog.notifyHostClosed()
    }

}
