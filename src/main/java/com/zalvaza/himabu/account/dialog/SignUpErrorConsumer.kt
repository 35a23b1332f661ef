/*
 * Rx error callback that passes each failure to the SignUpDialog's showErrorDialog.
 */
package com.zalvaza.himabu.account.dialog

internal class SignUpErrorConsumer(private val dialog: SignUpDialog) : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(error: Throwable) {
        dialog.showErrorDialog(error)
    }
}
