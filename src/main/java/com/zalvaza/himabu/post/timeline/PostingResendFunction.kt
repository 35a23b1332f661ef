/*
 * Forwards each post to the fragment's onPostingResendClick, giving that handler the (Post) ->
 * Unit function shape.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.model.Post

class PostingResendFunction(private val fragment: TimelineFragment) : (Post) -> Unit {

    override fun invoke(p1: Post) {
        this.dispatchPostingResend(p1)
    }

    private fun dispatchPostingResend(post: Post) = fragment.onPostingResendClick(post)
}
