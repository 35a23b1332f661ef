/*
 * Invoking this action forwards the captured post to the owner's onPostingRemoveClick handler,
 * unchanged.
 */
package com.zalvaza.himabu.post.viewholder

import com.zalvaza.himabu.model.Post

internal class PostShareAction(
        private val owner: PostItemViewHolder,
        private val post: Post
) : () -> Unit {
    override fun invoke() {
        owner.onPostingRemoveClick(post)
    }
}
