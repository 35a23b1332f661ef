/*
 * Invoking this action calls the owner's onLikeClick with the captured post and the owner itself.
 */
package com.zalvaza.himabu.post.viewholder

import com.zalvaza.himabu.model.Post

internal class PostReactionAction(
        private val owner: PostItemViewHolder,
        private val post: Post
) : () -> Unit {
    override fun invoke() {
        owner.onLikeClick(post, owner)
    }
}
