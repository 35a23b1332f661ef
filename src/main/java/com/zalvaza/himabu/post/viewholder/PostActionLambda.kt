/*
 * When invoked, passes the captured post to the holder's onShareClick callback.
 */
package com.zalvaza.himabu.post.viewholder

import com.zalvaza.himabu.model.Post

internal class PostActionLambda(private val holder: PostItemViewHolder, private val post: Post) : () -> Unit {
    override fun invoke() {
        holder.onShareClick.invoke(post)
    }
}
