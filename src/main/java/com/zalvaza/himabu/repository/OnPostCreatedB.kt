package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.CreatePostResponse
import com.zalvaza.himabu.model.Post
import io.reactivex.functions.Consumer

internal class OnPostCreatedB internal constructor(private val postRepo: PostRepository,
                                                   private val postId: Long, private val post: Post) : Consumer<CreatePostResponse> {

    /**
     * Same effect as OnPostCreatedA: the response is ignored and the upload record for postId is
     * removed.
     */
    override fun accept(response: CreatePostResponse) {

        postRepo.removeUploadRecord(postId)
    }
}
