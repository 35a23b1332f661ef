/*
 * Callback that resubmits the mail login through the dialog's submitMailLogin.
 */
package com.zalvaza.himabu.account.dialog

internal class RetryLoginAction(private val dialog: LoginDialog) : () -> Unit {
    override fun invoke() {
        dialog.submitMailLogin()
    }

}
