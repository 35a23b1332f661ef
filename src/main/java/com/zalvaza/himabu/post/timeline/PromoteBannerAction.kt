/*
 * Forwards a tap to the presenter's onPostLike with the fragment's context, the post and its view
 * holder.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.post.viewholder.PostItemViewHolder

internal class PromoteBannerAction(private val fragment: TimelineFragment, private val post: Post, private val holder: PostItemViewHolder) : Function0<Unit> {
  override fun invoke() {
    fragment.presenter.onPostLike(fragment.requireContext(), post, holder)
  }
}
