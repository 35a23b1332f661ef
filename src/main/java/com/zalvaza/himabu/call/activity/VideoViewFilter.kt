/*
 * File-private predicate usable as a (View) -> Boolean, for example in a filter call, where invoke
 * simply delegates to isNotExcluded.
 */
package com.zalvaza.himabu.call.activity

import android.view.View
import com.zalvaza.himabu.R

/**
 * 自分の映像・待機中のビューと、タグがリストに含まれるビューを除外するフィルター
 */
private class VideoViewFilter(private val list: List<Any?>): (View) -> Boolean {

  /**
   * A view passes only if all three checks hold. Tag matching uses equals, so a view tagged 5L
   * fails when the list holds 5L, but not when it holds Int 5.
   */
  fun isNotExcluded(it: View) =
      it.id != R.id.myVideoView && it.id != R.id.waitingView && it.tag !in list

  override fun invoke(it: View) = isNotExcluded(it)
}
