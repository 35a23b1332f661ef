/*
 * Adapts a post item click into a call to the fragment's onItemClick handler.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.model.Post

class ItemClickFunction(private val fragment: TimelineFragment) : (Post) -> Unit {

    override fun invoke(p1: Post) {
        this.dispatchItemClick(p1)
    }

    private fun dispatchItemClick(post: Post) = fragment.onItemClick(post)
}
