/*
 * Adapts a reply tap into a call to the fragment's onReplyClick for that post.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.model.Post

class ReplyClickFunction(private val fragment: TimelineFragment) : (Post) -> Unit {

    override fun invoke(p1: Post) {
        this.dispatchReply(p1)
    }

    private fun dispatchReply(post: Post) = fragment.onReplyClick(post)
}
