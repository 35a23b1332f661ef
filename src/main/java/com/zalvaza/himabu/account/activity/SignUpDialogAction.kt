/*
 * Shows a new sign-up dialog tagged sign_up_dialog, the tag LoginActivity uses to forward results
 * to it.
 */
package com.zalvaza.himabu.account.activity

import com.zalvaza.himabu.account.dialog.SignUpDialog

internal class SignUpDialogAction(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() {
        SignUpDialog.newInstance().show(activity.supportFragmentManager, "sign_up_dialog")
    }
}
