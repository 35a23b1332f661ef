/*
 * Wraps TimelineFragment.onOtherButtonClick as a one-argument function that receives the clicked
 * post.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.model.Post

internal class OtherButtonClickRef(private val fragment: TimelineFragment) : Function1<Post, Unit> {
    override fun invoke(post: Post) {
        fragment.onOtherButtonClick(post)
    }
}
