/*
 * Routes an ID card check request response to the next screen: checking and successful statuses
 * open the status screen in the matching mode, while a pending check or no check opens the guide.
 */
package com.zalvaza.himabu.idcardcheck

import android.app.Activity
import com.zalvaza.himabu.api.response.IdCardCheckRequestResponse
import com.zalvaza.himabu.api.response.IdCardCheckRequestStatus
import io.reactivex.functions.Consumer

internal class CheckResponseConsumer(
    private val navigator: IdCardCheckManager,
    private val activity: Activity,
    private val reopenOnFailure: Boolean
) : Consumer<IdCardCheckRequestResponse> {
  override fun accept(response: IdCardCheckRequestResponse) {
    when (response.status()) {
      IdCardCheckRequestStatus.CHECKING,
      IdCardCheckRequestStatus.ALREADY_CHECKING -> navigator.openStatusActivity(activity, IdCardCheckStatusActivity.Mode.Checking)
      IdCardCheckRequestStatus.PENDING,
      IdCardCheckRequestStatus.NONE -> navigator.launchGuide(activity, reopenOnFailure)
      IdCardCheckRequestStatus.SUCCESS,
      IdCardCheckRequestStatus.ALREADY_SUCCESS -> navigator.openStatusActivity(activity, IdCardCheckStatusActivity.Mode.Success)
      // With reopenOnFailure the guide opens again and the flag is passed on, so later failures
      // also return to it; otherwise the Failed status screen shows.
      IdCardCheckRequestStatus.ERROR,
      IdCardCheckRequestStatus.FAILED -> {
        if (reopenOnFailure) {
          navigator.launchGuide(activity, reopenOnFailure)
        } else {
          navigator.openStatusActivity(activity, IdCardCheckStatusActivity.Mode.Failed)
        }
      }
    }
  }
}
