/*
 * Wraps TimelineFragment.onShareClick as a one-argument function that receives the post to share.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.model.Post

internal class ShareClickRef(private val fragment: TimelineFragment) : Function1<Post, Unit> {
    override fun invoke(post: Post) {
        fragment.onShareClick(post)
    }
}
