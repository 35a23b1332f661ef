package com.zalvaza.himabu.post.fragment

/**
 * Zero-argument callback; the fragment does nothing when it has no lastPost.
 */
private class ShowConversationClickAdapter(
  private val fragment: PostRelateFragment
) : () -> Unit {

  override fun invoke() {
    fragment.onShowConversationClick()
  }
}
