/*
 * An Rx Function that maps a loaded posts page to a Maybe for a follow-up read request on the
 * group.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetPostsResponse
import io.reactivex.Maybe
import io.reactivex.functions.Function

internal class ReadGroupPostFunction(private val presenter: PostActionPresenter, private val pageType: Int) : Function<GetPostsResponse, Maybe<EmptyResponse>> {

    override fun apply(it: GetPostsResponse): Maybe<EmptyResponse> {
        // Only the first page marks the group's posts as read
        return if (pageType == 0 && it.posts.isNotEmpty()) {
            // Sends the first post's id to readGroupPost.
            presenter.api.readGroupPost(it.posts.first().id)
        } else {
            // Later pages and empty first pages emit a placeholder EmptyResponse, so the chain
            // still gets one success value without a network call.
            Maybe.just(EmptyResponse())
        }
    }
}
