/*
 * Forwards the post and its PostHolder, in the same order, to fragment.onLikeClick; supplied as
 * the adapter's onLikeClick.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.post.viewholder.PostHolder

internal class OnLikeClickReference(
    private val fragment: TimelineFragment
) : (Post, PostHolder) -> Unit {

    override fun invoke(p1: Post, p2: PostHolder) {
        return fragment.onLikeClick(p1, p2)
    }
}
