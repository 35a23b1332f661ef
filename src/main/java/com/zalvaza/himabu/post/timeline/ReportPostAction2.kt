/*
 * Opens commenting on a post through the presenter, unless the fragment's postCount is exactly 3.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.model.Post

internal class ReportPostAction2(private val fragment: TimelineFragment, private val post: Post) : Function0<Unit> {
  override fun invoke() {
    // Only a count of 3 stops here; counts such as 2 or 4 go on.
    if (fragment.postCount == 3) {
      return
    }
    fragment.presenter.onPostComment(fragment.requireContext(), post)
  }
}
