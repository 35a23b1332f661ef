/*
 * Adapts a TimelineActions' check for whether a post's reported message is visible into a plain
 * function over a Post.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.model.Post

internal class IsPostReportedMessageVisibleRef constructor(
        private val receiver: TimelineActions
) : (Post) -> Boolean {
    override fun invoke(p1: Post): Boolean = receiver.isPostReportedMessageVisible(p1)
}
