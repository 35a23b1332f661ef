/*
 * Wraps the host's activity as a no-argument function that reports isBackgroundColorEnabled on
 * each call.
 */
package com.zalvaza.himabu.post.create

internal class ActivityStateProvider(private val host: PresenterProvider) : Function0<Boolean> {
  override fun invoke(): Boolean {
    return host.activity.isBackgroundColorEnabled()
  }
}
