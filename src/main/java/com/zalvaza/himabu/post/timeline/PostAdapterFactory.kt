/*
 * Builds a SuggestedUserHolder with the fragment's current user and click handlers that route
 * profile and follow taps back to the fragment.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.userlist2.SuggestedUserHolder

internal class PostAdapterFactory(private val owner: ListViewFactory) : Function0<SuggestedUserHolder> {
    override fun invoke(): SuggestedUserHolder {
        return SuggestedUserHolder(owner.fragment.currentUserStore.currentUser, ProfileClickRef(owner.fragment), TimelineFollowClickRef(owner.fragment))
    }
}
