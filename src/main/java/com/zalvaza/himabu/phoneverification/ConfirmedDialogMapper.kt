/*
 * Turns the user response from a successful SMS code submission into the Single of a "number
 * confirmed" alert. The GetUserResponse is never read. The Boolean passed downstream is the
 * dialog's answer, so the SMS screen closes only after the alert is answered.
 */
package com.zalvaza.himabu.phoneverification

import com.zalvaza.himabu.R
import com.zalvaza.himabu.api.response.GetUserResponse
import io.reactivex.Single
import io.reactivex.functions.Function
import jp.bralevio.android.utils.view.AlertConfig

internal class ConfirmedDialogMapper(private val activity: PhoneVerificationSmsActivity) : Function<GetUserResponse, Single<Boolean>> {
  override fun apply(t: GetUserResponse): Single<Boolean> {
    return AlertConfig(
      activity, 0, message = R.string.verification_alert_number_confirmed,
      positiveText = R.string.common_got_it, negativeText = 0
    ).asSingle()
  }
}
