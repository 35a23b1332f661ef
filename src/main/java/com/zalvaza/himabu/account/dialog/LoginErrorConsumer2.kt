/*
 * Rx error callback that hands each failure to the LoginDialog's showErrorDialog.
 */
package com.zalvaza.himabu.account.dialog

internal class LoginErrorConsumer2(private val dialog: LoginDialog) : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(error: Throwable) {
        dialog.showErrorDialog(error)
    }

}
