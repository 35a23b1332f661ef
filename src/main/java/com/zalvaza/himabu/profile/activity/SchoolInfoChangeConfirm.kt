/*
 * Gate before saving school info: paid users and unchanged info pass straight through as true.
 * Otherwise a confirmation alert is shown and its Single answer decides.
 */
package com.zalvaza.himabu.profile.activity

import com.zalvaza.himabu.R
import com.zalvaza.himabu.model.Gender
import io.reactivex.Single
import io.reactivex.functions.Function
import jp.bralevio.android.utils.view.AlertConfig

internal class SchoolInfoChangeConfirm(private val activity: ProfileDetailActivity) : Function<Boolean,

    Single<Boolean>> {

  override fun apply(isSchoolInfoChanged: Boolean): Single<Boolean> {
    return if (activity.billingState.isPaid() || !isSchoolInfoChanged) {
      Single.just(true)
    } else {
      AlertConfig(
          activity, R.string.profile_update_school_info_alert_title,
          when (activity.user.gender()) {
            // Only MALE gets the dedicated message text; every other gender value uses the general
            // one.
            Gender.MALE -> R.string.profile_update_school_info_alert_message_male
            else -> R.string.profile_update_school_info_alert_message
          }, R.string.common_change, R.string.common_cancel
      ).asSingle()
    }
  }

}
