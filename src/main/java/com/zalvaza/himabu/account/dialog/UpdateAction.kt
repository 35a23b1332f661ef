/*
 * Opens the dialog's media chooser each time it is invoked.
 */
package com.zalvaza.himabu.account.dialog

internal class UpdateAction(private val dialog: SignUpDialog): () -> Unit {
    override fun invoke() {
        dialog.openMediaChooser()
    }
}
