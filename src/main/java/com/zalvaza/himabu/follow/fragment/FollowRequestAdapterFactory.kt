package com.zalvaza.himabu.follow.fragment

import com.zalvaza.himabu.listitems.UserActionItem

/**
 * Each call builds a new item whose callbacks are wired back to this factory or the fragment.
 */
class FollowRequestAdapterFactory(private val fragment: FollowRequestFragment) :
  Function0<UserActionItem> {
  override fun invoke(): UserActionItem {
    return UserActionItem(
      account = fragment.account,
      isApplicable = UnflaggedUserPredicate(this),
      provideButtonType = UserActionButtonTypeFunction(fragment),
      provideDetail = UserDetailLambda(this),
      provideActionType = OnActionClickFunction(fragment),
      acceptAction = AcceptFunction(fragment),
      denyAction = RejectFunction(fragment)
    )
  }
}
