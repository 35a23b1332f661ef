/*
 * Invoking this action calls the owner's onReportedClick for the post, then rebinds the owner to
 * that same post.
 */
package com.zalvaza.himabu.post.viewholder

import com.zalvaza.himabu.model.Post

internal class PostRefreshAction(
        private val owner: PostItemViewHolder,
        private val post: Post
) : () -> Unit {
    override fun invoke() {
        owner.onReportedClick(post)
        owner.bind(post)
    }
}
