/*
 * Chooses between logging in directly and showing a list of restorable users.
 */
package com.zalvaza.himabu.account.dialog

internal class RestoreUserAction(private val dialog: LoginDialog) : () -> Unit {
    override fun invoke() {
        // Exactly one user logs in at once; zero or several users switch to RESTORE_USER mode.
        if (dialog.restoreUsers.size == 1)
            dialog.loginAsUser(dialog.restoreUsers[0])
        else {
            dialog.loginMode = LoginDialog.LoginMode.RESTORE_USER
            dialog.refreshLoginViews()
        }
    }

}
