/*
 * Wraps a created Post in a CreatePostResponse and emits it as a one-item Observable for chains
 * that expect responses.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.CreatePostResponse
import com.zalvaza.himabu.model.Post
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object PostToResponseMapper : Function<Post, Observable<CreatePostResponse>> {
    override fun apply(post: Post): Observable<CreatePostResponse> = Observable.just(CreatePostResponse(post = post))
}
