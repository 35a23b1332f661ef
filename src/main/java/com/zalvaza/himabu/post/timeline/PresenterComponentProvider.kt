package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.post.adapter.PostListAdapter
import org.koin.android.ext.android.get

internal class PresenterComponentProvider(
    private val fragment: TimelineFragment
) : () -> PostListAdapter {

    /**
     * Each call builds a new adapter with new callback objects, all holding this fragment.
     */
    override fun invoke(): PostListAdapter {
        // The video source factory is resolved from Koin at call time. Post actions are allowed
        // only on the regular timeline.
        return PostListAdapter(
            sessionManager = fragment.currentUserStore,
            youtubeRepository = fragment.youtubeHelper,
            lifecycle = fragment.lifecycle,
            navigator = fragment.navigator,
            videoSourceFactory = fragment.get<com.google.android.exoplayer2.upstream.DataSource.Factory>(),
            postComposer = fragment.postStore,
            replyInfoPopup = fragment.postReplyInfoViewHolder,
            appPreferences = fragment.appPreferences,
            videoPlayback = fragment.videoPlayback,
            onReportedVisible = ReportedVisibleFunction(fragment.presenter),
            onReportedClicked = ReportedMessageClickFunction(fragment.presenter),
            onReplyClick = ReplyClickFunction(fragment),
            onRepostClick = RepostClickFunction(fragment),
            onItemClick = ItemClickFunction(fragment),
            onCallClick = OnCallClickReference(fragment),
            onProfileClick = OnProfileClickReference(fragment),
            onLikeClick = OnLikeClickReference(fragment),
            onUnpinClick = OnDeletePinClickReference(fragment),
            onPostShare = ShareClickFunction(fragment),
            onPostVote = SurveyVoteFunction(fragment),
            onPostMore = OtherButtonFunction(fragment),
            onPostRetry = PostingResendFunction(fragment),
            onPostRemove = PostingRemoveFunction(fragment),
            allowPostActions = fragment.isRegularTimeline(),
        )
    }
}
