/*
 * Adapts a post click into a call to the fragment's onCallClick handler.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.model.Post

internal class CallClickRef(private val fragment: TimelineFragment) : (Post) -> Unit {

    override fun invoke(post: Post) {
        fragment.onCallClick(post)
    }
}
