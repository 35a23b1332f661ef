/*
 * When a call succeeds, gets the fragment's adapter and tells it that its data has changed.
 */
package com.zalvaza.himabu.follow.fragment

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.functions.Consumer

class FollowRequestAdapterRefresher(private val fragment: FollowRequestFragment) :
  Consumer<EmptyResponse> {
  override fun accept(it: EmptyResponse) {
    fragment.createAdapter().notifyDataSetChanged()
  }
}
