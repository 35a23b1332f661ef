package com.zalvaza.himabu.post.fragment

import android.os.Bundle
import com.zalvaza.himabu.post.timeline.TimelineFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A fixed set of posts, given by id (the posts a notification names), loaded in one request.
 */
class PopularPostsFragment : TimelineFragment() {

    private val postIds: List<Long>
        get() = arguments?.getLongArray(ARG_POST_IDS)?.toList() ?: emptyList()

    override val refreshOnResume = false

    /** An empty answer shows the empty state; otherwise the list. */
    internal fun setRefreshing(isEmpty: Boolean) {
        if (isEmpty) showEmptyState() else showList()
    }

    /** Every post comes with the first page, so later pages only end the loading. */
    override fun loadPage(position: Int) {
        if (position != 0 || postIds.isEmpty()) {
            onComplete()
            return
        }
        addDisposable(himabuClient.api.getPosts(postIds)
                .map(SortPostsByLikesMapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(PopularPostsRefreshAction(this))
                .subscribe(PopularPostsListConsumer(this), PopularPostsErrorHandler(this)))
    }

    companion object {
        private const val ARG_POST_IDS = "post_ids"

        fun newInstance(postIds: List<Long>): PopularPostsFragment {
            return PopularPostsFragment().apply {
                arguments = Bundle().apply { putLongArray(ARG_POST_IDS, postIds.toLongArray()) }
            }
        }
    }
}
