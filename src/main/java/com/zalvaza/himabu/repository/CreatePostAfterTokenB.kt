package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.CreatePostResponse
import com.zalvaza.himabu.model.Post
import io.reactivex.functions.Function
import io.reactivex.subjects.ReplaySubject
import io.reactivex.Maybe

internal class CreatePostAfterTokenB internal constructor(private val subject: ReplaySubject<ReportState>, private val postRepo: PostRepository,
                                                          private val postId: Long, private val post: Post) : Function<String, Maybe<CreatePostResponse>> {

    /**
     * Arguments are positional, so their order must stay post, file name, subject as
     * startVideoPostUpload expects.
     */
    override fun apply(it: String): Maybe<CreatePostResponse> {

        return postRepo.startVideoPostUpload(post, it, subject)
    }
}
