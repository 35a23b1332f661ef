/*
 * Asks the presenter to open a user page for the current group's id, passing null without a group.
 */
package com.zalvaza.himabu.post.timeline

internal class ShareGroupAction(private val fragment: TimelineFragment) : Function0<Unit> {
  override fun invoke() {
    fragment.presenter.openUserPage(fragment.requireContext(), fragment.currentGroup?.id)
  }
}
