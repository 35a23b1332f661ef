package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.CreatePostResponse
import com.zalvaza.himabu.model.Post
import e.d.d.h_2
import e.d.i.c_2
import e.d.v

internal class CreatePostAfterToken internal constructor(private val subject: c_2<ReportState>, private val postRepo: PostRepository,
                                                        private val postId: Long, private val post: Post) : h_2<String, v<CreatePostResponse>> {

    /**
     * The incoming string becomes videoKey; subject is handed on to createVideoPostFromState
     * unchanged.
     */
    override fun apply(it: String): v<CreatePostResponse> {

        val video = it
        val newPost = post
        return postRepo.createVideoPostFromState(post = newPost, videoKey = video, subject = subject)
    }
}
