/*
 * An RxJava Action whose run simply calls the fragment's onComplete method.
 */
package com.zalvaza.himabu.himachat

import io.reactivex.functions.Action

internal class HimaUserRefresher(
  private val fragment: HimaUserFragment
) : Action {
  override fun run() = fragment.onComplete()
}
