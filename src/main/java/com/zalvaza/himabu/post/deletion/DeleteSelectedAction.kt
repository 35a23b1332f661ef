/*
 * Forwards the fragment's currently selected post ids to its presenter for deletion.
 */
package com.zalvaza.himabu.post.deletion

class DeleteSelectedAction(private val fragment: PostDeletionFragment) : () -> Unit {
    override fun invoke() {
        fragment.presenter.deletePosts(fragment.selectedIds)
    }
}
