/*
 * Builds a PostFooterAdapter for a PostRelateFragment, collecting the fragment's stores, helpers,
 * lifecycle, preferences and current post, plus one callback wrapper per click or visibility
 * event. Most wrappers receive the fragment itself, while the two reported-post ones receive its
 * presenter, and an ExoPlayer DataSource.Factory comes from Koin. All arguments are positional, so
 * their order here must follow the PostFooterAdapter constructor.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.post.adapter.PostFooterAdapter
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.get

internal class PostRelateAdapterProvider(private val fragment: PostRelateFragment) :
    Lambda<PostFooterAdapter>(0), () -> PostFooterAdapter {

    override fun invoke(): PostFooterAdapter {
        // Each invoke creates a new adapter and new callback objects; this provider caches
        // nothing.
        val accountStore = fragment.currentUserStore
        val youtubeHelper = fragment.youtubeHelper
        val lifecycle = fragment.lifecycle
        val postsCache = fragment.screenNavigator
        val videoHelper = fragment.videoPlayback
        // Resolved from the Koin container rather than read from a fragment property; Koin throws
        // if no DataSource.Factory definition is registered.
        val dataSourceFactory = fragment.get<com.google.android.exoplayer2.upstream.DataSource.Factory>()
        val postComposer = fragment.postStore
        val viewHolderFactory = fragment.postReplyInfoViewHolder
        val vcState = fragment.appPreferences
        val showConversationClickAdapter = ShowConversationClickAdapter(fragment)
        val showGroupClickAdapter = ShowGroupClickAdapter(fragment)
        val post = fragment.currentPost
        // Reported-post callbacks go to the presenter, not to the fragment.
        val postReportedVisibilityAdapter = PostReportedVisibilityAdapter(fragment.presenter)
        val reportedMessageClickRef = ReportedMessageClickRef(fragment.presenter)
        val replyClickRef = ReplyClickRef(fragment)
        val repostClickRef = RepostClickRef(fragment)
        val itemClickRef = ItemClickRef(fragment)
        val callClickRef = CallClickRef(fragment)
        val profileClickRef = ProfileClickRef(fragment)
        // The like, share and other-button callbacks come from the timeline package, not the
        // same-named classes in this package, which target PostLikeFragment or RepostListFragment
        // instead.
        val likeClickHandler = com.zalvaza.himabu.post.timeline.LikeClickRef(fragment)
        val deletePinClickHandler = com.zalvaza.himabu.post.timeline.DeletePinClickRef(fragment)
        val shareClickHandler = com.zalvaza.himabu.post.timeline.ShareClickRef(fragment)
        val surveyVoteClickHandler = com.zalvaza.himabu.post.timeline.SurveyVoteClickRef(fragment)
        val otherButtonClickHandler = com.zalvaza.himabu.post.timeline.OtherButtonClickRef(fragment)
        val postingResendClickAdapter = PostingResendClickAdapter(fragment)
        val postingRemoveClickAdapter = PostingRemoveClickAdapter(fragment)
        return PostFooterAdapter(
            accountStore, youtubeHelper, lifecycle, postsCache, videoHelper, dataSourceFactory, postComposer,
            viewHolderFactory, vcState, showConversationClickAdapter, showGroupClickAdapter, post,
            postReportedVisibilityAdapter, reportedMessageClickRef, replyClickRef, repostClickRef, itemClickRef,
            callClickRef, profileClickRef, likeClickHandler, deletePinClickHandler, shareClickHandler,
            surveyVoteClickHandler, otherButtonClickHandler, postingResendClickAdapter, postingRemoveClickAdapter
        )
    }
}
