/*
 * Calling this action hands the post it was built with to the owner's onItemClick.
 */
package com.zalvaza.himabu.post.viewholder

import com.zalvaza.himabu.model.Post

internal class PostClickAction(
        private val owner: PostItemViewHolder,
        private val post: Post
) : () -> Unit {
    override fun invoke() {
        owner.onItemClick(post)
    }
}
