/*
 * Gates a boolean Rx flow on the profile bio: false stays false, a valid bio passes true, and an
 * invalid bio shows a confirmation alert whose answer becomes the result.
 */
package com.zalvaza.himabu.profile.activity

import com.zalvaza.himabu.R
import io.reactivex.Single
import io.reactivex.functions.Function
import jp.bralevio.android.utils.view.AlertConfig

internal class BioWarningGate(
    private val activity: ProfileDetailActivity
) : Function<Boolean, Single<Boolean>> {

    override fun apply(shouldContinue: Boolean): Single<Boolean> {
        // Returns early so an earlier refusal never shows the alert.
        if (!shouldContinue) {
            return Single.just(false)
        }
        return if (activity.hasInvalidBio()) {
            AlertConfig(
                activity,
                title = 0,
                message = R.string.profile_bio_waring_alert_message,
                positiveText = R.string.profile_bio_waring_alert_button_positive,
                negativeText = R.string.profile_bio_waring_alert_button_negative
            ).asSingle()
        } else {
            Single.just(true)
        }
    }
}
