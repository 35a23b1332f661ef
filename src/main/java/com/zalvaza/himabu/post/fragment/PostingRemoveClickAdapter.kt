/*
 * A (Post) -> Unit function that forwards the given post to the fragment's onPostingRemoveClick.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.Post

internal class PostingRemoveClickAdapter(
  private val fragment: PostRelateFragment
) : (Post) -> Unit {

  override fun invoke(posting: Post) {
    fragment.onPostingRemoveClick(posting)
  }
}
