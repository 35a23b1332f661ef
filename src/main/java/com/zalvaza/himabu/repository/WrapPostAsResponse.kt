package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.CreatePostResponse
import com.zalvaza.himabu.model.Post
import e.d.d.h_2
import e.d.v

internal object WrapPostAsResponse : h_2<Post, v<CreatePostResponse>> {

    override fun apply(it: Post): v<CreatePostResponse> {

        // Same wrapping as PostToCreateResponse, returned through v.a instead of directly.
        val response = CreatePostResponse(post = it)
        return v.a(response)
    }
}
