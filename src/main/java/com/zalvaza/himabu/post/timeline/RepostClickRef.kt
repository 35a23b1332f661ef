/*
 * Function object sending each post it gets to the fragment's onRepostClick handler.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.model.Post

internal class RepostClickRef(private val fragment: TimelineFragment) : (Post) -> Unit {

    override fun invoke(post: Post) {
        fragment.onRepostClick(post)
    }
}
