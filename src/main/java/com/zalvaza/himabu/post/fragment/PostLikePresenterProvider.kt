/*
 * Builds a PostLikersAdapter for a PostLikeFragment. Services come from the fragment's fields.
 * Each user action is wrapped in a small callback object that routes back to the fragment or its
 * presenter.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.post.adapter.PostLikersAdapter
import org.koin.android.ext.android.get

class PostLikePresenterProvider(private val fragment: PostLikeFragment) : () -> PostLikersAdapter {
    override fun invoke(): PostLikersAdapter {
        // Arguments are positional, so their order must match the adapter constructor. The
        // ExoPlayer DataSource.Factory is the only one fetched from Koin here instead of read from
        // a fragment field. Each call creates a new adapter and new callback objects.
        return PostLikersAdapter(
            fragment.currentUserStore,
            fragment.youtubeHelper,
            fragment.lifecycle,
            fragment.screenNavigator,
            fragment.videoPlayback,
            fragment.get<com.google.android.exoplayer2.upstream.DataSource.Factory>(),
            fragment.postStore,
            fragment.postReplyInfoViewHolder,
            fragment.appPreferences,
            PostLikeLikerRef(fragment),
            PostLikeLikerFollowRef(fragment),
            PostReportedVisibleRef(fragment.presenter),
            PostReportedMessageClickAltRef(fragment.presenter),
            PostLikeReplyRef(fragment),
            PostLikeRepostRef(fragment),
            PostLikeItemClickRef(fragment),
            PostCallClickReference(fragment),
            PostProfileClickReference(fragment),
            LikeClickRef(fragment),
            PostLikeDeletePinRef(fragment),
            PostLikeShareRef(fragment),
            PostLikeSurveyVoteRef(fragment),
            PostLikeOtherButtonRef(fragment),
            PostLikeResendRef(fragment),
            PostLikeRemoveRef(fragment)
        )
    }
}
