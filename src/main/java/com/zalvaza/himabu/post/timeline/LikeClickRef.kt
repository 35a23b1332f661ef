package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.post.viewholder.PostItemViewHolder

internal class LikeClickRef(private val fragment: TimelineFragment) : (Post, PostItemViewHolder) -> Unit {

    /**
     * Passes the tapped row's holder along with the post to onLikeClick.
     */
    override fun invoke(post: Post, holder: PostItemViewHolder) {
        fragment.onLikeClick(post, holder)
    }
}
