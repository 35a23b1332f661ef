package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.CreatePostResponse
import com.zalvaza.himabu.model.Post
import io.reactivex.functions.Consumer

internal class OnPostCreatedC internal constructor(private val postRepo: PostRepository,
                                                   private val postId: Long, private val post: Post) : Consumer<CreatePostResponse> {

    /**
     * The response is ignored; removeUploadRecord is called with postId, as in OnPostCreatedA.
     */
    override fun accept(response: CreatePostResponse) {

        postRepo.removeUploadRecord(postId)
    }
}
