package com.zalvaza.himabu.account.fragment

import com.zalvaza.himabu.follow.recommend.RecommendedFollowFragment

/**
 * Invoking the object yields a new RecommendedFollowFragment.
 */
private object RecommendedFollowProvider {
  operator fun invoke() = RecommendedFollowFragment.newInstance()
}
