/*
 * Invoking this action passes the post it was built with to the owning holder's onCallClick and
 * does nothing else.
 */
package com.zalvaza.himabu.post.viewholder

import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.model.realm.ConferenceInfo

internal class ConferenceAction(
        private val owner: PostItemViewHolder,
        private val info: ConferenceInfo,
        private val post: Post
) : () -> Unit {
    override fun invoke() {
        owner.onCallClick(post)
    }
}
