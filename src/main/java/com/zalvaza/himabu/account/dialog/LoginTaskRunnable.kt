package com.zalvaza.himabu.account.dialog

internal class LoginTaskRunnable(private val dialog: LoginDialog) : e.d.d.a_2 {
    override fun run() {
        // Only dismisses the dialog's loading indicator; it receives no task result.
        dialog.loadingIndicator.dismiss()
    }
}
