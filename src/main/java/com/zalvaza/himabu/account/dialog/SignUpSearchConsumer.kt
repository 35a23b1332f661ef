package com.zalvaza.himabu.account.dialog

internal class SignUpSearchConsumer(private val dialog: SignUpDialog) : e.d.d.g_2<CharSequence> {
    override fun accept(t: CharSequence?) {
        // Every text change, null included, refreshes the sign-up button state.
        dialog.callUpdateSignUpButton()
    }
}
