/*
 * Adapts a repost tap into a call to the fragment's onRepostClick for that post.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.model.Post

class RepostClickFunction(private val fragment: TimelineFragment) : (Post) -> Unit {

    override fun invoke(p1: Post) {
        this.dispatchRepost(p1)
    }

    private fun dispatchRepost(post: Post) = fragment.onRepostClick(post)
}
