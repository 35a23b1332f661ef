/*
 * Turns a post response into a pair: whether the post wraps a shared post, and a one-element list
 * holding the post. A null post makes the !! throw.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.api.response.GetPostResponse
import com.zalvaza.himabu.model.Post
import io.reactivex.functions.Function

object PostRepostsMapper : Function<GetPostResponse, Pair<Boolean, List<Post>>> {
    override fun apply(t: GetPostResponse): Pair<Boolean, List<Post>> {
        return Pair(t.post?.shareable?.post != null, mutableListOf(t.post!!))
    }
}
