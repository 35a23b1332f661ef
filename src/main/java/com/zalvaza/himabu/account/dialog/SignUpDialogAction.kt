/*
 * Callback whose invoke only calls openMediaChooser on the SignUpDialog.
 */
package com.zalvaza.himabu.account.dialog

internal class SignUpDialogAction(private val dialog: SignUpDialog, private val index: Int, private val schools: IntArray) : () -> Unit {
    override fun invoke() {
        dialog.openMediaChooser()
    }

}
