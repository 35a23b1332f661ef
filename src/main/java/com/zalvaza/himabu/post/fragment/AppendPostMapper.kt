/*
 * Maps a single-post response into a list supplied by the caller, appending the post only when one
 * is present.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.api.response.GetPostResponse
import com.zalvaza.himabu.model.Post
import io.reactivex.functions.Function

internal class AppendPostMapper(private val list: MutableList<Post>) : Function<GetPostResponse, List<Post>> {

    override fun apply(it: GetPostResponse): List<Post> {
        val post = it.post
        if (post != null) {
            list.add(post)
        }
        // Returns that same shared list, so each call keeps growing it.
        return list
    }
}
