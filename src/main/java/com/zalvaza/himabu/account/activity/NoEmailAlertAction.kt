/*
 * When the session user has a non-empty email, opens account input with type 4. Otherwise it shows
 * the no-email alert with a single acknowledge button.
 */
package com.zalvaza.himabu.account.activity

import com.zalvaza.himabu.R
import jp.bralevio.android.utils.view.AlertConfig

internal class NoEmailAlertAction(private val activity: AccountEditActivity) : () -> Unit {
    override fun invoke() {
        val email = activity.sessionManager.currentUser?.email
        if (!email.isNullOrEmpty()) {
            activity.accountController.openAccountInput(4)
        } else {
            AlertConfig(activity, 0, R.string.alert_no_email, R.string.common_got_it, 0)
                    .asSingle()
                    .subscribe(NoOpBooleanConsumer, NoOpErrorConsumer)
        }
    }
}
