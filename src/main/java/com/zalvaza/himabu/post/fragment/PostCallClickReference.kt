/*
 * Click callback that forwards a post to PostLikeFragment.onCallClick.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Post

class PostCallClickReference(private val fragment: PostLikeFragment) : (Post) -> Unit {
    override fun invoke(p1: Post) {
        fragment.onCallClick(p1)
    }
}
