/*
 * Opens a tapped user's profile through the fragment's navigator; invoke just delegates to
 * openProfile.
 */
package com.zalvaza.himabu.follow.fragment

import com.zalvaza.himabu.model.realm.User

class FollowerUserClickHandler(private val fragment: FollowerFragment) : (User) -> Unit {
  fun openProfile(user: User) {
    fragment.navigator.openProfileOfUser(user)
  }

  override fun invoke(user: User) {
    openProfile(user)
  }
}
