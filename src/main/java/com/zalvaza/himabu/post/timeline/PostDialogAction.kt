/*
 * Opens the presenter's post options with the fragment's context and child fragment manager; the
 * post may be null.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.model.Post

internal class PostDialogAction(private val fragment: TimelineFragment, private val post: Post?) : () -> Unit {

    override fun invoke() {
        fragment.presenter.showPostOptions(fragment.requireContext(), fragment.childFragmentManager, post)
    }
}
