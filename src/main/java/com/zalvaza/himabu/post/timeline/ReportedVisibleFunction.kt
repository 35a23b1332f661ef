/*
 * Answers, per post, whether its reported message should be shown by asking
 * isPostReportedMessageVisible on the wrapped actions.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.model.Post

class ReportedVisibleFunction(private val actions: TimelineActions) : (Post) -> Boolean {

    override fun invoke(p1: Post): Boolean {
        return this.isReportedMessageVisible(p1)
    }

    private fun isReportedMessageVisible(post: Post): Boolean = actions.isPostReportedMessageVisible(post)
}
