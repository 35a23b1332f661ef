/*
 * Forwards a click on a post's reported message to onPostReportedMessageClick on the
 * TimelineActions it wraps.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.model.Post

class ReportedMessageClickFunction(private val actions: TimelineActions) : (Post) -> Unit {

    override fun invoke(p1: Post) {
        this.dispatchReportedMessageClick(p1)
    }

    private fun dispatchReportedMessageClick(post: Post) = actions.onPostReportedMessageClick(post)
}
