/*
 * Turns a GetPostsResponse into its post list capped at 50 items: 120 posts become the first 50,
 * and 10 posts stay 10.
 */
package com.zalvaza.himabu.post.activity

import com.zalvaza.himabu.api.response.GetPostsResponse
import com.zalvaza.himabu.model.Post
import io.reactivex.functions.Function

internal object ResponsePostsMapper : Function<GetPostsResponse, List<Post>> {
	override fun apply(t: GetPostsResponse): List<Post> {
		return t.posts.take(50)
	}
}
