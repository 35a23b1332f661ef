/*
 * Whatever text arrives, null included, it only asks the SignUpDialog to updateSignUpButton.
 */
package com.zalvaza.himabu.account.dialog

internal class SignUpSearchConsumer(private val dialog: SignUpDialog) : io.reactivex.functions.Consumer<CharSequence> {
    override fun accept(t: CharSequence?) {
        dialog.updateSignUpButton()
    }
}
