/*
 * Variant of the recommended-follow dialog with a group title. Its follow button label includes
 * how many users are selected.
 */
package com.zalvaza.himabu.follow.recommend

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.model.realm.User

class GroupRecommendedFollowDialog : RecommendedFollowDialog() {
  /**
   * Called by the base onUsersSelected after the button is enabled or disabled; for example, three
   * selected users pass 3 as the format argument.
   */
  override fun updateFollowButton(selectedUsers: List<User>) {
    requireView()
      .findViewById<TextView>(ViewIds.buttonFollow)
      .text = getString(R.string.recommend_follow_button_group, selectedUsers.size)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Runs after super so that the group title replaces the default title set by the base.
    requireView()
      .findViewById<TextView>(ViewIds.textTitle)
      .text = getString(R.string.recommend_follow_title_group)
  }

  companion object {
    fun create(fixedUsers: List<User>): GroupRecommendedFollowDialog {
      return GroupRecommendedFollowDialog().apply {
        arguments = RecommendedFollowDialog.createArguments(fixedUsers)
      }
    }
  }
}
