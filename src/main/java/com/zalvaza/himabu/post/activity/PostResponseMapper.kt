/*
 * Unwraps the single post from a get-post response so that ConversationActivity can treat both of
 * its lookups as a Post.
 */
package com.zalvaza.himabu.post.activity

import com.zalvaza.himabu.api.response.GetPostResponse
import com.zalvaza.himabu.model.Post
import io.reactivex.functions.Function

internal object PostResponseMapper : Function<GetPostResponse, Post> {
    override fun apply(response: GetPostResponse) = response.post
}
