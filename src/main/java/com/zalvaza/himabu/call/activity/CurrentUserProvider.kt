/*
 * Supplies the avatar loader's current user and throws a NullPointerException if it is still null.
 */
package com.zalvaza.himabu.call.activity

import com.zalvaza.himabu.model.realm.User

internal class CurrentUserProvider(private val activity: VideoCallActivity): () -> User {
  override fun invoke() = activity.avatarLoader.currentUser!!
}
