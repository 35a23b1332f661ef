/*
 * After a post is created successfully, records that post's text in the repository's
 * duplicate-post counters.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.CreatePostResponse
import com.zalvaza.himabu.model.Post
import io.reactivex.functions.Consumer

internal class ClearPostTextConsumer constructor(val repository: PostRepository, val post: Post) : Consumer<CreatePostResponse> {
    override fun accept(response: CreatePostResponse) {
        repository.recordPostText(post)
    }

}
