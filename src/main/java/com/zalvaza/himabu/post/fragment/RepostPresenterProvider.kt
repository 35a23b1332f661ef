package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.post.adapter.RepostAdapter
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.get

/**
 * Zero-argument factory; every invoke builds a new RepostAdapter with fresh callback references.
 */
internal class RepostPresenterProvider(private val fragment: RepostListFragment) : Lambda<RepostAdapter>(0), Function0<RepostAdapter> {

    /**
     * Arguments are positional, so their order must follow the RepostAdapter constructor. Fragment
     * properties are read at call time. The two reported-message callbacks bind timelineHelper;
     * the rest bind the fragment.
     */
    override fun invoke() = RepostAdapter(
            fragment.accountStore,
            fragment.youtubeHelper,
            fragment.lifecycle,
            fragment.postsCache,
            fragment.videoHelper,
            // resolved from the Koin container
            fragment.get<com.google.android.exoplayer2.upstream.DataSource.Factory>(),
            fragment.replyHelper,
            fragment.viewHolderFactory,
            fragment.vcState,
            PostReportedVisibleRef(fragment.timelineHelper),
            PostReportedMessageClickRef(fragment.timelineHelper),
            RepostReplyRef(fragment),
            RepostRepostRef(fragment),
            RepostItemClickRef(fragment),
            RepostCallRef(fragment),
            RepostProfileRef(fragment),
            RepostLikeRef(fragment),
            RepostDeletePinRef(fragment),
            RepostShareRef(fragment),
            RepostSurveyVoteRef(fragment),
            RepostOtherButtonRef(fragment),
            RepostResendRef(fragment),
            RepostRemoveRef(fragment)
    )
}
