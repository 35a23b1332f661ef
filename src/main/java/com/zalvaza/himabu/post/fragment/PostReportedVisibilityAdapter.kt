/*
 * Exposes TimelineActions.isPostReportedMessageVisible as a (Post) -> Boolean function and returns
 * its answer unchanged.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.post.timeline.TimelineActions

internal class PostReportedVisibilityAdapter(
  private val actions: TimelineActions
) : (Post) -> Boolean {

  override fun invoke(post: Post): Boolean = actions.isPostReportedMessageVisible(post)
}
