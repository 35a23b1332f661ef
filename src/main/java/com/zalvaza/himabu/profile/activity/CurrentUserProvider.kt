package com.zalvaza.himabu.profile.activity

import com.zalvaza.himabu.model.realm.User

internal class CurrentUserProvider(private val activity: ProfileDetailActivity) : () -> User {

  override fun invoke(): User {
    // Throws if the session holds no user, so a stored user is required.
    return activity.account.currentUser!!
  }

}
