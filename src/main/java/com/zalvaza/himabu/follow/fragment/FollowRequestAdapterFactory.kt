/*
 * Builds a new UserActionItem for the follow request list from the fragment's account, with each
 * callback slot filled by a small handler object.
 */
package com.zalvaza.himabu.follow.fragment

import com.zalvaza.himabu.listitems.UserActionItem

class FollowRequestAdapterFactory(internal val fragment: FollowRequestFragment) :
  Function0<UserActionItem> {
  override fun invoke(): UserActionItem {
    // UnflaggedUserPredicate and UserDetailLambda get this factory itself, while the other
    // handlers get the fragment.
    return UserActionItem(
      account = fragment.account,
      isAcceptRejectVisible = UnflaggedUserPredicate(this),
      getActionButtonType = UserActionButtonTypeFunction(fragment),
      onItemClick = UserDetailLambda(this),
      onActionClick = OnActionClickFunction(fragment),
      onAcceptClick = AcceptFunction(fragment),
      onRejectClick = RejectFunction(fragment)
    )
  }
}
