/*
 * Shows the options sheet for a post through the presenter, with true as the third argument.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.model.Post

internal class ShareSheetAction(private val fragment: TimelineFragment, private val post: Post) : Function0<Unit> {
  override fun invoke() {
    val activity = fragment.activity
    // activity is null while the fragment is not attached, and then nothing is shown.
    if (activity != null) {
      fragment.presenter.showPostOptions(activity, post, true)
    }
  }
}
