/*
 * Reduces a posts response to its first post; first() throws on an empty list, which sends the
 * error to the subscriber.
 */
package com.zalvaza.himabu.post.activity

import com.zalvaza.himabu.api.response.GetPostsResponse
import com.zalvaza.himabu.model.Post
import io.reactivex.functions.Function

internal object FirstPostResponseMapper : Function<GetPostsResponse, Post> {
    override fun apply(response: GetPostsResponse) = response.posts.first()
}
