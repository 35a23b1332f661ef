/*
 * Decides which verification screen, if any, the signed-in user sees: nothing when no one is
 * signed in, the user is VIP, or the VIP share reward was claimed; otherwise the ID card check
 * when needed, else the verification prompt.
 */
package com.zalvaza.himabu.setting

import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.idcardcheck.IdCardCheckManager

class VipVerificationChecker(private val account: SessionManager,
                             private val prefs: AppPreferences,
                             private val idCardCheckNavigator: IdCardCheckManager,
                             private val view: VerificationView) : VerificationCallback {

    fun checkVerification() {
        val user = account.currentUser ?: return

        if (user.vip || prefs.snsShareRewardClaimedForVip) {
            return
        }

        if (idCardCheckNavigator.needsIdCardCheck()) {
            view.showIdCardCheck()
        } else {
            view.showVerificationPrompt()
        }
    }
}
