/*
 * Success handler for a like request that accepts the LikePostsResponse and does nothing with it.
 */
package com.zalvaza.himabu.post.activity

import com.zalvaza.himabu.api.response.LikePostsResponse
import io.reactivex.functions.Consumer

internal object LikeResponseConsumer : Consumer<LikePostsResponse> {
	override fun accept(response: LikePostsResponse) {
	}
}
