package com.zalvaza.himabu.follow.fragment

import com.zalvaza.himabu.api.response.GetFollowRequestUsersResponse
import io.reactivex.functions.Consumer

class FollowRequestUsersConsumer(
  private val fragment: FollowRequestFragment,
  private val page: Int
) : Consumer<GetFollowRequestUsersResponse> {
  override fun accept(t: GetFollowRequestUsersResponse) {
    val users = t.users
    val lastUserId = t.lastTimestamp
    // A null lastTimestamp keeps the previous cursor rather than clearing it.
    fragment.setLastKey(lastUserId ?: fragment.getLastKey())

    // On the first page, reset the user flags
    if (page == 0) {
      fragment.userAcceptRejectFlags = emptyMap()
    }

    // Append users to the current items unless this is the first page
    val adapter = fragment.createAdapter()
    // Page 0 replaces the list. For example, on page 2 with 10 shown and 5 new, the list becomes
    // 15.
    adapter.items = if (page != 0) adapter.items + users else users
  }
}
