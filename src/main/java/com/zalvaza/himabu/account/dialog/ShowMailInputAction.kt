/*
 * Callback whose only effect is calling notifyHostAccountRestore on the LoginDialog.
 */
package com.zalvaza.himabu.account.dialog

internal class ShowMailInputAction(private val dialog: LoginDialog) : () -> Unit {
    override fun invoke() {
        dialog.notifyHostAccountRestore()
    }

}
