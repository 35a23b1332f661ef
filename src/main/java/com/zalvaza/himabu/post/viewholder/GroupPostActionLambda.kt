/*
 * A deferred action that hands the captured post to the holder's onShareClick callback when it is
 * invoked.
 */
package com.zalvaza.himabu.post.viewholder

import com.zalvaza.himabu.model.Group
import com.zalvaza.himabu.model.Post

internal class GroupPostActionLambda(private val holder: PostItemViewHolder, private val group: Group, private val post: Post) : () -> Unit {
    override fun invoke() {
        holder.onShareClick.invoke(post)
    }
}
