/*
 * Opens account input with a type chosen by whether the session user has an email.
 */
package com.zalvaza.himabu.account.activity

internal class EmailStatusAction(private val activity: AccountEditActivity) : () -> Unit {
    override fun invoke() {
        val navigator = activity.accountController
        val email = activity.sessionManager.currentUser?.email

        // A missing user, a null email or an empty email all give 1; any non-empty email gives 3.
        val type = if (email.isNullOrEmpty()) {
            1
        } else {
            3
        }

        navigator.openAccountInput(type)
    }

}
