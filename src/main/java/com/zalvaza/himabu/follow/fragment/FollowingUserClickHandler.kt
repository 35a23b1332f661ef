/*
 * Opens a tapped user's profile through the fragment's navigator; invoke just delegates to
 * openProfile.
 */
package com.zalvaza.himabu.follow.fragment

import com.zalvaza.himabu.model.realm.User

class FollowingUserClickHandler(private val fragment: FollowingFragment) : (User) -> Unit {
  fun openProfile(user: User) {
    fragment.navigator.openProfileOfUser(user)
  }

  override fun invoke(user: User) {
    openProfile(user)
  }
}
