package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.CreatePostResponse
import com.zalvaza.himabu.model.Post
import e.d.d.h_2
import e.d.i.c_2
import e.d.v

internal class CreatePostAfterTokenB internal constructor(private val subject: c_2<ReportState>, private val postRepo: PostRepository,
                                                          private val postId: Long, private val post: Post) : h_2<String, v<CreatePostResponse>> {

    /**
     * Arguments are positional, so their order must stay post, videoKey, subject as
     * createVideoPostFromState expects.
     */
    override fun apply(it: String): v<CreatePostResponse> {

        return postRepo.createVideoPostFromState(post, it, subject)
    }
}
