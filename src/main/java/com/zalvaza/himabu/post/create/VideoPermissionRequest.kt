/*
 * Requests the same Call feature as CallPermissionRequest through the user session, but hands over
 * PublishAction, which publishes instead of refreshing.
 */
package com.zalvaza.himabu.post.create

import com.zalvaza.himabu.util.FeatureFlags

class VideoPermissionRequest(val activity: CreatePostActivity) : () -> Unit {
  override fun invoke() {
    activity.userSession.requestPermission(
      activity,
      FeatureFlags.Feature.Call,
      PublishAction(this)
    )
  }
}
