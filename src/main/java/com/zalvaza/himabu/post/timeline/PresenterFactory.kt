/*
 * Builds a fresh TimelineBannerAdapter each time it is invoked, from the fragment's stores,
 * helpers and preferences. It wires every click to a small Ref object that forwards to the
 * fragment or its presenter. postCount decides which list sits above the posts and what its title
 * is.
 */
package com.zalvaza.himabu.post.timeline

import com.google.android.exoplayer2.upstream.DataSource
import com.zalvaza.himabu.R
import com.zalvaza.himabu.post.adapter.TimelineBannerAdapter
import org.koin.android.ext.android.get

internal class PresenterFactory(private val fragment: TimelineFragment) : () -> TimelineBannerAdapter {

    override fun invoke(): TimelineBannerAdapter {
        // get resolves the DataSource.Factory from Koin at the moment the adapter is built.
        return TimelineBannerAdapter(
            fragment.currentUserStore,
            fragment.youtubeHelper,
            fragment.lifecycle,
            fragment.privateWebViewNavigator,
            fragment.videoPlayback,
            fragment.get<DataSource.Factory>(),
            fragment.postStore,
            fragment.postReplyInfoViewHolder,
            fragment.preferences,
            fragment.suggestedUsersAdapterOf(),
            when (fragment.postCount()) {
                // 0, 1 or 2 get the call adapter and 5 gets the user list adapter; any other count
                // gets null, so no such list is built.
                0, 1, 2 -> fragment.callAdapterOf()
                5 -> fragment.userListAdapterOf()
                else -> null
            },
            when (fragment.postCount()) {
                // The title tracks the same counts. For example, count 1 yields the call adapter
                // with the following title, 0 and 2 share the all title, and 5 gets the
                // shared-group title; any other count passes 0 instead of a string resource.
                0, 2 -> R.string.call_list_title_all
                1 -> R.string.call_list_title_following
                5 -> R.string.common_members_shared_group
                else -> 0
            },
            fragment.presenter,
            fragment.postCount() == 0,
            FirstPostPromoteClickRef(fragment),
            IsPostReportedMessageVisibleRef(fragment.presenter),
            ReportedMessageClickRef(fragment.presenter),
            ReplyClickRef(fragment),
            RepostClickRef(fragment),
            ItemClickRef(fragment),
            CallClickRef(fragment),
            ProfileClickRef(fragment),
            LikeClickRef(fragment),
            DeletePinClickRef(fragment),
            ShareClickRef(fragment),
            SurveyVoteClickRef(fragment),
            OtherButtonClickRef(fragment),
            PostingResendClickRef(fragment),
            PostingRemoveClickRef(fragment),
            fragment.isRegularTimeline()
        )
    }
}
