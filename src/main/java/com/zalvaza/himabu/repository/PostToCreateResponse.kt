/*
 * Wraps a Post in a CreatePostResponse, letting a local post travel where a create-post response
 * is expected.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.CreatePostResponse
import com.zalvaza.himabu.model.Post
import io.reactivex.functions.Function

internal object PostToCreateResponse : Function<Post, CreatePostResponse> {

    override fun apply(it: Post): CreatePostResponse {

        return CreatePostResponse(post = it)
    }
}
