package com.zalvaza.himabu.call.activity

import io.reactivex.functions.Consumer

/**
 * 文字列と真偽値のペアを受け取り、カメラなし表示の切り替えに渡す
 */
internal class PairConsumer(
  private val activity: WebRtcVideoActivity
) : Consumer<Pair<String, Boolean>> {
  override fun accept(it: Pair<String, Boolean>) {
    // Pair order matters: first and second map to setNoCameraVisible's parameters.
    activity.setNoCameraVisible(it.first, it.second)
  }
}
