package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.CreatePostResponse
import com.zalvaza.himabu.model.Post
import io.reactivex.functions.Function
import io.reactivex.subjects.ReplaySubject
import io.reactivex.Maybe

internal class CreatePostAfterToken internal constructor(private val subject: ReplaySubject<ReportState>, private val postRepo: PostRepository,
                                                        private val postId: Long, private val post: Post) : Function<String, Maybe<CreatePostResponse>> {

    /**
     * The incoming string is the uploaded video's file name; subject is handed on to
     * startVideoPostUpload unchanged.
     */
    override fun apply(it: String): Maybe<CreatePostResponse> {

        val video = it
        val newPost = post
        return postRepo.startVideoPostUpload(newPost, video, subject)
    }
}
