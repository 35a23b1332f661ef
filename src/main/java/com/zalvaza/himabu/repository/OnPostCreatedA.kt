package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.CreatePostResponse
import com.zalvaza.himabu.model.Post
import e.d.d.g_2

internal class OnPostCreatedA internal constructor(private val postRepo: PostRepository,
                                                   private val postId: Long, private val post: Post) : g_2<CreatePostResponse> {

    /**
     * The response content is ignored; only postId is used to forget the upload.
     */
    override fun accept(response: CreatePostResponse) {

        postRepo.forgetUpload(postId = postId)
    }
}
