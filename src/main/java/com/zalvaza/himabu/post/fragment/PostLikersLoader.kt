/*
 * Rx flatMap step that ignores the post response it receives. It requests the likers of the
 * fragment's post, paging from the boxed post id.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.api.response.GetPostLikersResponse
import com.zalvaza.himabu.api.response.GetPostResponse
import io.reactivex.Maybe
import io.reactivex.functions.Function

class PostLikersLoader(private val fragment: PostLikeFragment) : Function<GetPostResponse, Maybe<GetPostLikersResponse>> {
    override fun apply(t: GetPostResponse): Maybe<GetPostLikersResponse> {
        return fragment.himabuClient.api.getPostLikers(fragment.getPostId(), fragment.getBoxedPostId())
    }
}
