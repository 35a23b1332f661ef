/*
 * Forwards a post to onPostReportedMessageClick on a TimelineActions rather than on the fragment.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.model.Post

internal class ReportedMessageClickRef(private val presenter: TimelineActions) : (Post) -> Unit {

    override fun invoke(post: Post) {
        presenter.onPostReportedMessageClick(post)
    }
}
