/*
 * Rx Action that dismisses the SignUpDialog's dialogLoading indicator when run.
 */
package com.zalvaza.himabu.account.dialog

internal class SignUpTaskRunnable(private val dialog: SignUpDialog) : io.reactivex.functions.Action {
    override fun run() {
        dialog.dialogLoading.dismiss()
    }
}
