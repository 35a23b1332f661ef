package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.CreatePostResponse
import com.zalvaza.himabu.model.Post
import io.reactivex.functions.Consumer

internal class OnPostCreatedA internal constructor(private val postRepo: PostRepository,
                                                   private val postId: Long, private val post: Post) : Consumer<CreatePostResponse> {

    /**
     * The response content is ignored; only postId is used to remove the upload record.
     */
    override fun accept(response: CreatePostResponse) {

        postRepo.removeUploadRecord(postId)
    }
}
