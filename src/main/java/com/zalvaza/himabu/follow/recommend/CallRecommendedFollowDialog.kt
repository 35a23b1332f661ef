/*
 * Variant of the recommended-follow dialog that uses the call-specific title and description
 * texts. It sets the flags so that cancelling or dismissing it also finishes the host activity.
 */
package com.zalvaza.himabu.follow.recommend

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.model.realm.User

class CallRecommendedFollowDialog : RecommendedFollowDialog() {
  /**
   * When true, the base class's cancel and dismiss handlers finish the activity.
   */
  override val isFinishOnClose: Boolean = true
  override val isSkippable: Boolean = true

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The base onViewCreated hides the description, so these steps must run after super to show it
    // again and replace its texts.
    requireView()
      .findViewById<TextView>(ViewIds.textDescription)
      .visibility = View.VISIBLE
    requireView()
      .findViewById<TextView>(ViewIds.textTitle)
      .text = getString(R.string.recommend_follow_title_call)
    requireView()
      .findViewById<TextView>(ViewIds.textDescription)
      .text = getString(R.string.recommend_follow_description_call)
  }

  companion object {
    /**
     * Stores the given users as JSON in the arguments; the base onCreate reads them back.
     */
    fun create(fixedUsers: List<User>): CallRecommendedFollowDialog {
      return CallRecommendedFollowDialog().apply {
        arguments = RecommendedFollowDialog.createArguments(fixedUsers)
      }
    }
  }
}
