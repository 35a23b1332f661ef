/*
 * Builds a timeline around one post and titles the screen by whether that post has a group.
 * newInstance stores the post as JSON under the "post" key and leaves the bundle empty for a null
 * post. loadPage fetches the post again and passes it through the filter, mapper and loader
 * objects. The list consumer receives the result on the main thread. ShowConversationClickAdapter
 * and ShowGroupClickAdapter call the two click handlers, which open the conversation or group
 * screen for that post.
 */
package com.zalvaza.himabu.post.fragment

import android.os.Bundle
import com.zalvaza.himabu.R
import com.zalvaza.himabu.extension.toJson
import com.zalvaza.himabu.group.activity.GroupActivity
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.post.activity.ConversationActivity
import com.zalvaza.himabu.post.adapter.PostFooterAdapter
import com.zalvaza.himabu.post.timeline.TimelineFragment

class PostRelateFragment : TimelineFragment() {

  override val adapter: PostFooterAdapter by lazy(PostRelateAdapterProvider(this))
  private val allowsRefresh = true
  override val isDeletedPostTimeline: Boolean get() = lastPost == null

  /**
   * Always true, because allowsRefresh is a constant true.
   */
  override val refreshOnResume: Boolean
    get() = allowsRefresh

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // A post with a groupId gets the group title, and no post or a post without a group gets the
    // plain one.
    requireActivity().setTitle(
      when (lastPost?.groupId) {
        null -> R.string.post_reply_and_post
        else -> R.string.post_group_reply_and_post
      }
    )
  }

  override fun loadPage(pageNumber: Int) {
    // With no post, or a post whose user is null, the load ends at once through onComplete and no
    // request is sent.
    val post = lastPost ?: return onComplete()
    if (post.user == null) {
      return onComplete()
    }
    // filter turns the single response into a Maybe. If HasPostPredicate rejects the post, the
    // chain completes empty and the list consumer is skipped, but doFinally still runs
    // PostRelateRefreshAction. The disposable goes to addDisposable.
    himabuClient.api.getPost(post.id)
      .subscribeOn(io.reactivex.schedulers.Schedulers.io())
      .filter(HasPostPredicate)
      .map(ReplyPairMapper(this))
      .flatMap(ReplyThreadLoader(this))
      .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
      .doFinally(PostRelateRefreshAction(this))
      .subscribe(PostRelateListConsumer(this), PostRelateErrorHandler(this))
      .let { addDisposable(it) }
  }

  internal fun onShowConversationClick() {
    // Does nothing when there is no post.
    lastPost?.let { post ->
      ConversationActivity.startPost(requireContext(), post.id)
    }
  }

  internal fun onShowGroupClick() {
    // Does nothing unless the post has a groupId.
    lastPost?.groupId?.let { groupId ->
      GroupActivity.start(requireContext(), groupId)
    }
  }

  companion object {

    fun newInstance(post: Post?): PostRelateFragment {
      return PostRelateFragment().apply {
        val bundle = Bundle()
        if (post != null) {
          bundle.putString("post", post.toJson())
        }
        arguments = bundle
      }
    }
  }
}
