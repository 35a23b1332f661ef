/*
 * Shows one-button OK alerts on an ErrorDialogHost, and hands each alert's subscription to the
 * host through addDisposable. Each method first asks one shared ActionThrottle and returns early
 * when it reports throttled.
 */
package com.zalvaza.himabu.extension

import app.device.ActionThrottle
import com.zalvaza.himabu.R
import com.zalvaza.himabu.base.ErrorDialogHost
import jp.bralevio.android.utils.view.AlertConfig

class AlertHelper(private val view: ErrorDialogHost) {
    // アラート連打防止のための debouncer
    private val debouncer = ActionThrottle()

    fun showFollowAllAlert() {
        // This returns without showing the alert whenever isThrottled() returns true.
        if (debouncer.isThrottled()) {
            return
        }

        // Both the result and any error of the alert are ignored. Handing the subscription to the
        // host leaves it for the host to hold.
        view.addDisposable(
            AlertConfig(
                view.requireContext(),
                R.string.search_tab_recommended_follow_all_alert_title,
                R.string.search_tab_recommended_follow_all_alert_message,
                R.string.common_ok,
                0
            ).asSingle().subscribe({}, {})
        )
    }

    fun showIdCardVerifiedAlert() {
        // This is the same debouncer as in showFollowAllAlert, so the two alerts are throttled
        // together rather than separately.
        if (debouncer.isThrottled()) {
            return
        }

        view.addDisposable(
            AlertConfig(
                view.requireContext(),
                R.string.profile_id_card_check_verified_alert_title,
                R.string.profile_id_card_check_verified_alert_message,
                R.string.common_ok,
                0
            ).asSingle().subscribe({}, {})
        )
    }
}
