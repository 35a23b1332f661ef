/*
 * On success, binds the user captured at construction to the captured view holder again, redrawing
 * that row; the response is not read.
 */
package com.zalvaza.himabu.follow.fragment

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.userholder.UserViewHolder
import io.reactivex.functions.Consumer

class FollowingUnfollowSuccessConsumer(
  private val holder: UserViewHolder,
  private val user: User
) : Consumer<EmptyResponse> {
  override fun accept(t: EmptyResponse) {
    holder.bind(user)
  }
}
