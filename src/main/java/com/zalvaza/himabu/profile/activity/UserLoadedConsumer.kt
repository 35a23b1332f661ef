package com.zalvaza.himabu.profile.activity

import com.zalvaza.himabu.api.response.GetUserResponse
import com.zalvaza.himabu.values.UserHolder
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import app.device.TimeUtil

internal class UserLoadedConsumer(private val activity: ProfileDetailActivity) : Consumer<GetUserResponse> {

  override fun accept(response: GetUserResponse) {
    // The last-updated stamp is set only when school info changed.
    if (activity.hasSchoolInfoChanged) {
      activity.userSession.setLastUpdated(TimeUtil.nowSeconds())
    }
    if (activity.isUserPhotoChanged) {
      activity.analytics.trackEvent("user_profile_image_updated")
    }
    if (activity.isCoverPhotoChanged) {
      activity.analytics.trackEvent("user_cover_image_updated")
    }
    // Posts the user from appSettings before finishing, so subscribers receive it.
    EventBus.getDefault().post(UserHolder(activity.appSettings.user()))
    activity.finish()
  }

}
