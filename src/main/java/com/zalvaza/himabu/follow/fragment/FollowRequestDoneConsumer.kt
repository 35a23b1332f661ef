/*
 * After a successful call, reloads the fragment by calling refresh with false; the response is
 * ignored.
 */
package com.zalvaza.himabu.follow.fragment

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.functions.Consumer

class FollowRequestDoneConsumer(private val fragment: FollowRequestFragment) :
  Consumer<EmptyResponse> {
  override fun accept(it: EmptyResponse) {
    fragment.refresh(false)
  }
}
