/*
 * Sends a post to onRepostClick. A repost is swapped for its shared post when one is present.
 */
package com.zalvaza.himabu.post.viewholder

import com.zalvaza.himabu.model.Post

internal class ShareTargetAction(private val holder: PostItemViewHolder, private val post: Post) : () -> Unit {
    override fun invoke() {
        // リポストの場合はシェア元の投稿を渡す
        holder.onRepostClick.invoke(if (post.shareable?.post != null && post.postType == "repost") {
            post.shareable!!.post!!
        } else {
            post
        })
    }
}
