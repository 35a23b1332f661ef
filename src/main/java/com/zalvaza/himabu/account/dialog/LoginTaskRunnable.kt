/*
 * Rx Action that dismisses the LoginDialog's loading indicator when it runs.
 */
package com.zalvaza.himabu.account.dialog

internal class LoginTaskRunnable(private val dialog: LoginDialog) : io.reactivex.functions.Action {
    override fun run() {
        dialog.loadingIndicator.dismiss()
    }
}
