/*
 * RxJava step in a chain of Boolean decisions, where a false input stops the flow and a true input
 * lets it continue.
 */
package com.zalvaza.himabu.profile.activity

import com.zalvaza.himabu.R
import io.reactivex.Single
import io.reactivex.functions.Function
import jp.bralevio.android.utils.view.AlertConfig

internal class IdCardCheckFunction(private val activity: ProfileDetailActivity) : Function<Boolean, Single<Boolean>> {

  override fun apply(shouldContinue: Boolean): Single<Boolean> {
    return when {
      // A false input passes through as false with no dialog. When the school type requires an ID
      // card check, the alert's Single is returned. In every other case, true passes on.
      !shouldContinue -> Single.just(false)
      activity.checkSchoolTypeRequired() -> AlertConfig(
          activity, R.string.profile_id_card_check_requiring_alert_title,
          R.string.profile_id_card_check_requiring_alert_message,
          R.string.common_yes, R.string.common_not_now
      ).asSingle()
      else -> Single.just(true)
    }
  }

}
