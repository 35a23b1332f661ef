/*
 * Adapts a share tap into a call to the fragment's onShareClick for that post.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.model.Post

class ShareClickFunction(private val fragment: TimelineFragment) : (Post) -> Unit {

    override fun invoke(p1: Post) {
        this.dispatchShare(p1)
    }

    private fun dispatchShare(post: Post) = fragment.onShareClick(post)
}
