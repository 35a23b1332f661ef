/*
 * Shows the login dialog built from the users loaded so far, under the tag login_dialog.
 */
package com.zalvaza.himabu.account.activity

import com.zalvaza.himabu.account.dialog.LoginDialog

internal class LoginDialogAction(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() {
        LoginDialog.create(activity.users).show(activity.supportFragmentManager, "login_dialog")
    }
}
