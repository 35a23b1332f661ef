/*
 * Handles a remove tap on a follower row. It calls the profile's follow method for that user and,
 * on success, binds the user to the row's holder again. Any error is dropped, and the subscription
 * is handed to the fragment through addDisposable.
 */
package com.zalvaza.himabu.follow.fragment

import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.userholder.UserViewHolder

class FollowerRemoveClickHandler(
  private val fragment: FollowerFragment
) : Function2<User, UserViewHolder, Unit> {
  fun removeFollower(user: User, holder: UserViewHolder) {
    val disposable = fragment.profile.follow(
      context = fragment.requireContext(),
      user = user
    ).subscribe(FollowerRemoveSuccessConsumer(holder, user), FollowerRemoveErrorIgnorer)

    fragment.addDisposable(disposable)
  }

  override fun invoke(user: User, holder: UserViewHolder) {
    removeFollower(user, holder)
  }
}
