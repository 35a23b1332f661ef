/*
 * Records the analytics event user_follow_request_denied once a call succeeds; the response itself
 * is never read.
 */
package com.zalvaza.himabu.follow.fragment

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.functions.Consumer

class FollowRequestDeniedConsumer(private val fragment: FollowRequestFragment) :
  Consumer<EmptyResponse> {
  override fun accept(it: EmptyResponse) {
    fragment.analytics.trackEvent("user_follow_request_denied")
  }
}
