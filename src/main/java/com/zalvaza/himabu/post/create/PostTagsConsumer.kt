/*
 * Shows the post tags from a tags response on the presenter's view.
 */
package com.zalvaza.himabu.post.create

import com.zalvaza.himabu.api.response.GetPostTagsResponse
import io.reactivex.functions.Consumer

class PostTagsConsumer(private val activity: PostCreatePresenter) :
  Consumer<GetPostTagsResponse> {
  override fun accept(response: GetPostTagsResponse) {
    // take(2) keeps at most two tags, so five tags become the first two and an empty list stays
    // empty.
    activity.view.showPostTags(response.tags.take(2))
  }
}
