package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.CreatePostResponse
import com.zalvaza.himabu.model.Post
import io.reactivex.functions.Function
import io.reactivex.subjects.ReplaySubject
import io.reactivex.Single

internal class CreatePostAfterToken internal constructor(private val subject: ReplaySubject<ReportState>, private val postRepo: PostRepository,
                                                        private val postId: Long, private val post: Post) : Function<String, Single<CreatePostResponse>> {

    /**
     * The incoming string becomes videoKey; subject is handed on to createVideoPostFromState
     * unchanged.
     */
    override fun apply(it: String): Single<CreatePostResponse> {

        val video = it
        val newPost = post
        return postRepo.createVideoPostFromState(post = newPost, videoKey = video, subject = subject)
    }
}
