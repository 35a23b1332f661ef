/*
 * Function object that passes a post together with its PostHolder, unchanged, to the fragment's
 * onLikeClick handler.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.post.viewholder.PostHolder

internal class LikeClickRef(private val fragment: TimelineFragment) : (Post, PostHolder) -> Unit {

    override fun invoke(post: Post, holder: PostHolder) {
        fragment.onLikeClick(post, holder)
    }
}
