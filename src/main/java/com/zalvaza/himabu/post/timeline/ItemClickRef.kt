/*
 * Forwards a post to the fragment's onItemClick handler as a (Post) -> Unit function.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.model.Post

internal class ItemClickRef(private val fragment: TimelineFragment) : (Post) -> Unit {

    override fun invoke(post: Post) {
        fragment.onItemClick(post)
    }
}
