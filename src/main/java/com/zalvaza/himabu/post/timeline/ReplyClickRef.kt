/*
 * Function object forwarding each post it receives to the fragment's onReplyClick handler.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.model.Post

internal class ReplyClickRef(private val fragment: TimelineFragment) : (Post) -> Unit {

    override fun invoke(post: Post) {
        fragment.onReplyClick(post)
    }
}
