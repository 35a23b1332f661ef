/*
 * Deferred action that opens the captured user's profile through the activity when invoked.
 */
package com.zalvaza.himabu.call.activity

import com.zalvaza.himabu.model.realm.User

internal class UserSettingAction(
    private val activity: WebRtcActivity,
    private val user: User
): () -> Unit {

  override fun invoke() =
      activity.openProfile(user)
}
