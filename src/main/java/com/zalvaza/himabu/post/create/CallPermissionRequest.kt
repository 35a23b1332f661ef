/*
 * Asks the user session for the Call feature permission, passing along an action that refreshes
 * the activity's presenter.
 */
package com.zalvaza.himabu.post.create

import com.zalvaza.himabu.util.FeatureFlags

class CallPermissionRequest(val activity: CreatePostActivity) : () -> Unit {
  override fun invoke() {
    activity.userSession.requestPermission(
      activity,
      FeatureFlags.Feature.Call,
      RefreshAction2(this)
    )
  }
}
