/*
 * Wraps TimelineFragment.onPostingRemoveClick as a function that receives the post whose removal
 * was tapped.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.model.Post

internal class PostingRemoveClickRef(private val fragment: TimelineFragment) : Function1<Post, Unit> {
    override fun invoke(post: Post) {
        fragment.onPostingRemoveClick(post)
    }
}
