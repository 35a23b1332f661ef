/*
 * Forwards each post to the fragment's onPostingRemoveClick, giving that handler the (Post) ->
 * Unit function shape.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.model.Post

class PostingRemoveFunction(private val fragment: TimelineFragment) : (Post) -> Unit {

    override fun invoke(p1: Post) {
        this.dispatchPostingRemove(p1)
    }

    private fun dispatchPostingRemove(post: Post) = fragment.onPostingRemoveClick(post)
}
