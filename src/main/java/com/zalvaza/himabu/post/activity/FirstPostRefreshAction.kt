/*
 * Wraps the activity's dynamicLikePosts call as a no-argument function value for callers that
 * expect one.
 */
package com.zalvaza.himabu.post.activity

internal class FirstPostRefreshAction(
		private val activity: FirstPostPromoteActivity
) : () -> Unit {
	override fun invoke() {
		activity.dynamicLikePosts()
	}
}
