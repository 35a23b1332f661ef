/*
 * Builds a new PostListAdapter on every call from services read off the fragment's properties and
 * from click callbacks. Twelve of the fourteen callbacks are constructed from the fragment, such
 * as OnCallClickReference, which passes a post to fragment.onCallClick; the two reported-post
 * callbacks are built from fragment.presenter instead.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.post.adapter.PostListAdapter
import org.koin.android.ext.android.get

/**
 * Every fragment property read here, including lifecycle and presenter, must be usable at the
 * moment invoke runs, since nothing is cached between calls.
 */
internal class PresenterComponentProvider(
    private val fragment: TimelineFragment
) : () -> PostListAdapter {

    override fun invoke(): PostListAdapter {
        // The video source factory is resolved from Koin at call time. Reply chains are threaded
        // only on the regular timelines.
        return PostListAdapter(
            account = fragment.currentUserStore,
            youtube = fragment.youtubeHelper,
            lifecycle = fragment.lifecycle,
            navigator = fragment.screenNavigator,
            videoDataSourceFactory = fragment.get<com.google.android.exoplayer2.upstream.DataSource.Factory>(),
            postManager = fragment.postStore,
            postReplyInfoViewHolder = fragment.postReplyInfoViewHolder,
            prefs = fragment.appPreferences,
            videoPlayback = fragment.videoPlayback,
            isReported = ReportedVisibleFunction(fragment.presenter),
            onReportedClick = ReportedMessageClickFunction(fragment.presenter),
            onReplyClick = ReplyClickFunction(fragment),
            onRepostClick = RepostClickFunction(fragment),
            onItemClick = ItemClickFunction(fragment),
            onCallClick = OnCallClickReference(fragment),
            onProfileClick = OnProfileClickReference(fragment),
            onLikeClick = OnLikeClickReference(fragment),
            onDeletePinClick = OnDeletePinClickReference(fragment),
            onShareClick = ShareClickFunction(fragment),
            onSurveyVoteClick = SurveyVoteFunction(fragment),
            onOtherButtonClick = OtherButtonFunction(fragment),
            onPostingResendClick = PostingResendFunction(fragment),
            onPostingRemoveClick = PostingRemoveFunction(fragment),
            threaded = fragment.isRegularTimeline(),
        )
    }
}
