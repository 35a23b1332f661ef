/*
 * Forwards a clicked post to fragment.onCallClick; PresenterComponentProvider supplies it as the
 * adapter's onCallClick.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.model.Post

internal class OnCallClickReference(
    private val fragment: TimelineFragment
) : (Post) -> Unit {

    override fun invoke(p1: Post) {
        return fragment.onCallClick(p1)
    }
}
