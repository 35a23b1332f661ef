/*
 * A no-argument callback that calls PostRelateFragment.onShowGroupClick.
 */
package com.zalvaza.himabu.post.fragment

internal class ShowGroupClickAdapter(
  private val fragment: PostRelateFragment
) : () -> Unit {

  override fun invoke() {
    fragment.onShowGroupClick()
  }
}
