package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.CreatePostResponse
import com.zalvaza.himabu.model.Post
import e.d.d.g_2

internal class OnPostCreatedB internal constructor(private val postRepo: PostRepository,
                                                   private val postId: Long, private val post: Post) : g_2<CreatePostResponse> {

    /**
     * Same effect as OnPostCreatedA: the response is ignored and the upload for postId is
     * forgotten.
     */
    override fun accept(response: CreatePostResponse) {

        postRepo.forgetUpload(postId)
    }
}
