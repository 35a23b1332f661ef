/*
 * Asks the user to confirm phone verification, with wording that depends on whether the session
 * user's mobile is already verified. A yes answer opens phone verification.
 */
package com.zalvaza.himabu.account.activity

import com.zalvaza.himabu.R
import jp.bralevio.android.utils.view.AlertConfig

internal class MobileVerificationDialogAction(val activity: AccountEditActivity) : () -> Unit {
    override fun invoke() {
        // A missing user counts as unverified.
        val isVerified = activity.sessionManager.currentUser?.mobileVerified ?: false
        val message = if (isVerified) {
            R.string.verification_alert_number_change
        } else {
            R.string.verification_alert_number_confirm
        }
        activity.addDisposable(AlertConfig(activity, 0, message, R.string.common_yes, R.string.common_no)
                .asSingle()
                .filter(IdentityFilter)
                .subscribe(PhoneVerificationStarter(this), PhoneErrorConsumer))
    }
}
