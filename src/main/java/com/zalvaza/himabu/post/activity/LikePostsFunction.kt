/*
 * Maps any incoming Long to the activity's likePosts request for a fixed id list. The Long value
 * is ignored, so each emission starts one request for the same ids.
 */
package com.zalvaza.himabu.post.activity

import com.zalvaza.himabu.api.response.LikePostsResponse
import io.reactivex.Maybe
import io.reactivex.functions.Function

internal class LikePostsFunction(
		private val activity: FirstPostPromoteActivity,
		private val postIds: List<Long>
) : Function<Long, Maybe<LikePostsResponse>> {
	override fun apply(t: Long): Maybe<LikePostsResponse> {
		return activity.likePosts(postIds)
	}
}
