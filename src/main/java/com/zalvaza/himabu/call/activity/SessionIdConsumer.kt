/*
 * Ignores the emitted string's value; every emission just redraws the screen from the view model's
 * current call state.
 */
package com.zalvaza.himabu.call.activity

import io.reactivex.functions.Consumer

/**
 * 文字列を受け取るたびに現在の通話状態で表示を更新し直す
 */
internal class SessionIdConsumer(
  private val activity: WebRtcVideoActivity
) : Consumer<String> {
  override fun accept(it: String) {
    activity.updateCallState(activity.callViewModel.state)
  }
}
