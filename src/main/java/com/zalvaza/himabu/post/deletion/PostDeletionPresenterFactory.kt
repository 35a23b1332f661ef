/*
 * Builds the deletion presenter from the fragment's resources, its API client, and the fragment
 * itself as the view.
 */
package com.zalvaza.himabu.post.deletion

class PostDeletionPresenterFactory(private val fragment: PostDeletionFragment) : () -> PostDeletionPresenterImpl {
    override fun invoke(): PostDeletionPresenterImpl {
        return PostDeletionPresenterImpl(fragment.resources, fragment.client.api, fragment)
    }
}
