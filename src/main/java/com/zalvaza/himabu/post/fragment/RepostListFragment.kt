/*
 * Lists the reposts of one post page by page, under a fixed repost title. The post is passed as
 * JSON under the "post" key, the same way as in PostRelateFragment. loadPage fetches the post
 * again and keeps it only if PostAvailabilityFilter passes. It takes the post's reposts through
 * PostRepostsMapper and turns them into the requested page with RepostPageMapper.
 */
package com.zalvaza.himabu.post.fragment

import android.os.Bundle
import com.zalvaza.himabu.R
import com.zalvaza.himabu.extension.toJson
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.post.adapter.PostListAdapter
import com.zalvaza.himabu.post.timeline.TimelineFragment

class RepostListFragment : TimelineFragment() {

  override val adapter: PostListAdapter by lazy(RepostPresenterProvider(this))
  private val allowsRefresh = true
  override val isDeletedPostTimeline: Boolean get() = lastPost == null

  override val refreshOnResume: Boolean
    get() = allowsRefresh

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    requireActivity().setTitle(R.string.post_repost)
  }

  override fun loadPage(pageNumber: Int) {
    // With no post, or a post whose user is null, the load ends through onComplete and no request
    // is sent.
    val post = lastPost ?: return onComplete()
    if (post.user == null) {
      return onComplete()
    }
    // Every step after PostRepostsMapper receives pageNumber. If the filter rejects the post, the
    // Maybe completes empty, so RepostPageConsumer is skipped, but RepostRefreshAction still runs
    // in doFinally. Work runs on the io scheduler and results arrive on the main thread.
    himabuClient.api.getPost(post.id)
      .subscribeOn(io.reactivex.schedulers.Schedulers.io())
      .filter(PostAvailabilityFilter)
      .map(PostRepostsMapper)
      .flatMapSingleElement(RepostPageMapper(this, pageNumber))
      .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
      .doFinally(RepostRefreshAction(this, pageNumber))
      .subscribe(RepostPageConsumer(this, pageNumber), RepostErrorConsumer(this, pageNumber))
      .let { addDisposable(it) }
  }

  /** The paging key: the id of the last repost loaded, null before the first page. */
  internal fun getOriginalPostId(): Long? = getLastKey()

  companion object {

    fun newInstance(post: Post?): RepostListFragment {
      val fragment = RepostListFragment()
      val bundle = Bundle()
      if (post != null) {
        bundle.putString("post", post.toJson())
      }
      fragment.arguments = bundle
      return fragment
    }
  }
}
