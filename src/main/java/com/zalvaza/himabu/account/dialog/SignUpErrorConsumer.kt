package com.zalvaza.himabu.account.dialog

internal class SignUpErrorConsumer(private val dialog: SignUpDialog) : e.d.d.g_2<Throwable> {
    override fun accept(error: Throwable) {
        // Every sign-up failure is shown to the user in an error dialog.
        dialog.showErrorDialog(error)
    }
}
