package com.zalvaza.himabu.account.dialog

internal class LoginErrorConsumer2(private val dialog: LoginDialog) : e.d.d.g_2<Throwable> {
    override fun accept(error: Throwable) {
        // Every login failure is shown to the user in an error dialog.
        dialog.showErrorDialog(error)
    }

}
