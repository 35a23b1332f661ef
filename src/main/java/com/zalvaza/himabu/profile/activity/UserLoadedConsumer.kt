/*
 * Consumer for a GetUserResponse that closes editing. It records a school-info timestamp, tracks
 * analytics for changed user and cover photos, posts the session user, then finishes the activity.
 */
package com.zalvaza.himabu.profile.activity

import com.zalvaza.himabu.api.response.GetUserResponse
import com.zalvaza.himabu.values.UserHolder
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import app.device.TimeUtil

internal class UserLoadedConsumer(private val activity: ProfileDetailActivity) : Consumer<GetUserResponse> {

  override fun accept(response: GetUserResponse) {
    if (activity.isSchoolInfoChanged()) {
      // The timestamp is written only when school info changed, using TimeUtil.nowMillis().
      activity.prefs.lastSchoolInfoUpDateTime = TimeUtil.nowMillis()
    }
    if (activity.userPhotoChanged) {
      activity.analytics.trackEvent("user_profile_image_updated")
    }
    // The two photo events are independent, so changing both photos tracks both events.
    if (activity.coverPhotoChanged) {
      activity.analytics.trackEvent("user_cover_image_updated")
    }
    // Posts the session user before finishing, so subscribers receive it.
    EventBus.getDefault().post(UserHolder(activity.account.currentUser))
    activity.finish()
  }

}
