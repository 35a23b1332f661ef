/*
 * Turns a posts response into a new mutable list sorted by LikesCountComparator, most likes first;
 * sortedWith is stable, so equal counts keep response order.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.api.response.GetPostsResponse
import com.zalvaza.himabu.model.Post
import io.reactivex.functions.Function

internal object SortPostsByLikesMapper : Function<GetPostsResponse, List<Post>> {

    override fun apply(response: GetPostsResponse): List<Post> {
        return response.posts.sortedWith(LikesCountComparator<Post>()).toMutableList()
    }
}
