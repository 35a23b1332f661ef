/*
 * Builds the post deletion list adapter from the fragment's dependencies, resolving two of them
 * through Koin's get on the fragment. Selection changes are routed to the presenter's
 * onSelectedItemsChange, which passes them back to the view.
 */
package com.zalvaza.himabu.post.deletion

import org.koin.android.ext.android.get

class PostDeletionViewModelFactory(private val fragment: PostDeletionFragment) : () -> PostDeletionAdapter {
    override fun invoke(): PostDeletionAdapter {
        return PostDeletionAdapter(
            account = fragment.account,
            youtube = fragment.youtube,
            videoPlayback = fragment.get(),
            videoDataSourceFactory = fragment.get(),
            lifecycle = fragment.lifecycle,
            navigator = fragment.navigator,
            postManager = fragment.postManager,
            prefs = fragment.prefs,
            onSelectedItemsChange = fragment.presenter::onSelectedItemsChange
        )
    }
}
