package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.CreatePostResponse
import com.zalvaza.himabu.model.Post
import io.reactivex.functions.Function
import io.reactivex.subjects.ReplaySubject
import io.reactivex.Single

internal class CreatePostAfterTokenB internal constructor(private val subject: ReplaySubject<ReportState>, private val postRepo: PostRepository,
                                                          private val postId: Long, private val post: Post) : Function<String, Single<CreatePostResponse>> {

    /**
     * Arguments are positional, so their order must stay post, videoKey, subject as
     * createVideoPostFromState expects.
     */
    override fun apply(it: String): Single<CreatePostResponse> {

        return postRepo.createVideoPostFromState(post, it, subject)
    }
}
