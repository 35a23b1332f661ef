/*
 * Function object that builds a new recommended-follow fragment on each call.
 */
package com.zalvaza.himabu.account.fragment

import com.zalvaza.himabu.follow.recommend.RecommendedFollowFragment

internal object RecommendedFollowProvider : () -> RecommendedFollowFragment {
  override fun invoke() = RecommendedFollowFragment.newInstance()
}
