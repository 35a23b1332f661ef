/*
 * Wraps the fragment's onOtherButtonClick as a (Post) -> Unit function, forwarding each post it
 * receives.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.model.Post

class OtherButtonFunction(private val fragment: TimelineFragment) : (Post) -> Unit {

    override fun invoke(p1: Post) {
        this.dispatchOtherButton(p1)
    }

    private fun dispatchOtherButton(post: Post) = fragment.onOtherButtonClick(post)
}
