/*
 * On a successful response, binds the stored user to the stored view holder again so the row is
 * redrawn; the response content is ignored.
 */
package com.zalvaza.himabu.follow.fragment

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.userholder.UserViewHolder
import io.reactivex.functions.Consumer

class FollowerRemoveSuccessConsumer(
  private val holder: UserViewHolder,
  private val user: User
) : Consumer<EmptyResponse> {
  override fun accept(t: EmptyResponse) {
    holder.bind(user)
  }
}
