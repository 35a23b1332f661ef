/*
 * Calls the presenter's onPostMore for one fixed post; requireContext throws if the fragment is
 * not attached.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.model.Post

internal class PostOptionAction(private val fragment: TimelineFragment, private val post: Post) : () -> Unit {

    override fun invoke() {
        fragment.presenter.onPostMore(fragment.requireContext(), post)
    }
}
