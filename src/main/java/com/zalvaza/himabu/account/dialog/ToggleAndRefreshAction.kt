/*
 * Flips the dialog's accepted flag, then refreshes the accept icon and sign-up button to match it.
 */
package com.zalvaza.himabu.account.dialog

internal class ToggleAndRefreshAction(
    private val dialog: SignUpDialog
): () -> Unit {
    override fun invoke() {
        with(dialog) {
            accepted = !accepted
            updateAcceptIcon()
            updateSignUpButton()
        }
    }
}
