/*
 * Before sign-up, asks the user to set a profile icon when none is chosen; otherwise submits
 * sign-up at once.
 */
package com.zalvaza.himabu.account.dialog

import com.zalvaza.himabu.R
import jp.bralevio.android.utils.view.AlertConfig

internal class IconAlertAction(
    val dialog: SignUpDialog
): () -> Unit {
    override fun invoke() {
        if (dialog.profileImagePath == null) {
            // The alert's Boolean result goes to PermissionResultConsumer, and any error is
            // dropped by IgnoreErrorConsumer.
            val disposable = AlertConfig(
                dialog.requireContext(),
                R.string.profile_alert_set_icon,
                0,
                R.string.common_set,
                R.string.common_not_now
            ).asSingle().subscribe(PermissionResultConsumer(this), IgnoreErrorConsumer)

            // Hands the subscription to the dialog rather than dropping it.
            dialog.addDisposable(disposable)
        } else {
            dialog.submitSignUp(dialog.requireContext())
        }
    }
}
