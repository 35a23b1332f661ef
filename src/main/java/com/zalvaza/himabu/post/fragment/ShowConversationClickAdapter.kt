/*
 * A no-argument callback that calls PostRelateFragment.onShowConversationClick.
 */
package com.zalvaza.himabu.post.fragment

internal class ShowConversationClickAdapter(
  private val fragment: PostRelateFragment
) : () -> Unit {

  override fun invoke() {
    fragment.onShowConversationClick()
  }
}
