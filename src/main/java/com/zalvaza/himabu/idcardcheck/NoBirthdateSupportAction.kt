package com.zalvaza.himabu.idcardcheck

import com.zalvaza.himabu.navigation.ActivityRequest

/**
 * Starts the support request for users without a birth date.
 */
internal class NoBirthdateSupportAction(private val activity: IdCardCheckGuideActivity) : () -> Unit {
  override fun invoke() {
    activity.presenter.startRequest(ActivityRequest.ID_CARD_CHECK_SUPPORT_NO_BIRTHDATE)
  }
}
