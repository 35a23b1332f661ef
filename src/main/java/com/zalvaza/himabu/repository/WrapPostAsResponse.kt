package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.CreatePostResponse
import com.zalvaza.himabu.model.Post
import io.reactivex.functions.Function
import io.reactivex.Single

internal object WrapPostAsResponse : Function<Post, Single<CreatePostResponse>> {

    override fun apply(it: Post): Single<CreatePostResponse> {

        // Same wrapping as PostToCreateResponse, returned through Single.a instead of directly.
        val response = CreatePostResponse(post = it)
        return Single.just(response)
    }
}
