/*
 * Wraps TimelineFragment.onFirstPostPromoteBannerClick as a no-argument function for use as a
 * click callback.
 */
package com.zalvaza.himabu.post.timeline

internal class FirstPostPromoteClickRef(private val fragment: TimelineFragment) : Function0<Unit> {
  override fun invoke() {
    fragment.onFirstPostPromoteBannerClick()
  }
}
