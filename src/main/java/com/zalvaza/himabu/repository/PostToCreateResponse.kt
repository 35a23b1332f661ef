package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.CreatePostResponse
import com.zalvaza.himabu.model.Post
import e.d.d.h_2

/**
 * Wraps a Post as the post field of a new CreatePostResponse.
 */
internal object PostToCreateResponse : h_2<Post, CreatePostResponse> {

    override fun apply(it: Post): CreatePostResponse {

        return CreatePostResponse(post = it)
    }
}
