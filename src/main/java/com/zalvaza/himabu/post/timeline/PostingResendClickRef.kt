/*
 * Wraps TimelineFragment.onPostingResendClick as a function that receives the post whose resend
 * was tapped.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.model.Post

internal class PostingResendClickRef(private val fragment: TimelineFragment) : Function1<Post, Unit> {
    override fun invoke(post: Post) {
        fragment.onPostingResendClick(post)
    }
}
