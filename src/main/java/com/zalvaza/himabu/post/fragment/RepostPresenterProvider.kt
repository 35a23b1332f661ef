package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.post.adapter.PostListAdapter
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.get

/**
 * Zero-argument factory; every invoke builds a new PostListAdapter with fresh callback references.
 */
internal class RepostPresenterProvider(private val fragment: RepostListFragment) : Lambda<PostListAdapter>(0), Function0<PostListAdapter> {

    /**
     * Fragment properties are read at call time. The two reported-message callbacks bind the
     * presenter; the rest bind the fragment.
     */
    override fun invoke() = PostListAdapter(
            account = fragment.currentUserStore,
            youtube = fragment.youtubeHelper,
            lifecycle = fragment.lifecycle,
            navigator = fragment.screenNavigator,
            // resolved from the Koin container
            videoDataSourceFactory = fragment.get<com.google.android.exoplayer2.upstream.DataSource.Factory>(),
            postManager = fragment.postStore,
            postReplyInfoViewHolder = fragment.postReplyInfoViewHolder,
            prefs = fragment.appPreferences,
            videoPlayback = fragment.videoPlayback,
            isReported = PostReportedVisibleRef(fragment.presenter),
            onReportedClick = PostReportedMessageClickRef(fragment.presenter),
            onReplyClick = RepostReplyRef(fragment),
            onRepostClick = RepostRepostRef(fragment),
            onItemClick = RepostItemClickRef(fragment),
            onCallClick = RepostCallRef(fragment),
            onProfileClick = RepostProfileRef(fragment),
            onLikeClick = RepostLikeRef(fragment),
            onDeletePinClick = RepostDeletePinRef(fragment),
            onShareClick = ShareClickRef(fragment),
            onSurveyVoteClick = SurveyVoteClickAdapter(fragment),
            onOtherButtonClick = OtherButtonClickRef(fragment),
            onPostingResendClick = RepostResendRef(fragment),
            onPostingRemoveClick = RepostRemoveRef(fragment)
    )
}
