/*
 * Deferred like request: when called, it logs how many posts there are and their ids, then returns
 * the API client's likePosts Maybe for those ids.
 */
package com.zalvaza.himabu.post.activity

import app.device.LogSettings
import com.zalvaza.himabu.api.response.LikePostsResponse
import io.reactivex.Maybe
import java.util.concurrent.Callable

internal class LikePostsCallable(
		private val activity: FirstPostPromoteActivity,
		private val postIds: List<Long>
) : Callable<Maybe<LikePostsResponse>> {
	override fun call(): Maybe<LikePostsResponse> {
		// The log is written at call time, not at construction, so each call writes one line.
		LogSettings.d(activity, "Like ${postIds.size} posts: $postIds")
		return activity.himabuClient.api.likePosts(postIds)
	}
}
