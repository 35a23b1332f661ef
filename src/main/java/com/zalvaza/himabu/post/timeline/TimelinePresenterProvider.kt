/*
 * Builds a new PostActionPresenter on each call from the fragment's services, passing the fragment
 * itself as well. The client supplies both api and users; currentUserStore fills sessionManager
 * and preferences fills suggestedUserStore.
 */
package com.zalvaza.himabu.post.timeline

internal class TimelinePresenterProvider(
    private val fragment: TimelineFragment
) : () -> PostActionPresenter {

    override fun invoke(): PostActionPresenter {
        return PostActionPresenter(
            fragment = fragment,
            navigator = fragment.navigator,
            appPreferences = fragment.appPreferences,
            api = fragment.client.api,
            users = fragment.client.users,
            sessionManager = fragment.currentUserStore,
            featureFlags = fragment.featureFlags,
            postsCache = fragment.postsCache,
            analytics = fragment.analytics,
            postStore = fragment.postStore,
            suggestedUserStore = fragment.preferences,
            imageLoader = fragment.imageLoader,
            clipboard = fragment.clipboard,
            groupProvider = fragment.groupProvider,
        )
    }
}
