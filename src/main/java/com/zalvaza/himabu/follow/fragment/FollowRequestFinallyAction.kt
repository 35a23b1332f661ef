/*
 * RxJava Action that calls the fragment's onComplete when it runs.
 */
package com.zalvaza.himabu.follow.fragment

import io.reactivex.functions.Action

class FollowRequestFinallyAction(private val fragment: FollowRequestFragment) :
  Action {
  override fun run() {
    fragment.onComplete()
  }
}
