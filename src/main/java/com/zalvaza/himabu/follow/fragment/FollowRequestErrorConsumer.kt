/*
 * Passes any Throwable from a request stream to the fragment's onError.
 */
package com.zalvaza.himabu.follow.fragment

import io.reactivex.functions.Consumer

class FollowRequestErrorConsumer(private val fragment: FollowRequestFragment) :
  Consumer<Throwable> {
  override fun accept(it: Throwable) {
    fragment.onError(it)
  }
}
