/*
 * Dialog that lists recommended users to follow inside a child RecommendedFollowFragment. Users
 * given in advance travel as JSON in the arguments, are read back in onCreate and are passed to
 * the child in onViewCreated. Selections arrive through onUsersSelected, which stores them,
 * enables the follow button only when the selection is not empty, and calls the updateFollowButton
 * hook. Subclasses change the texts after super.onViewCreated and can make closing the dialog
 * finish the activity.
 */
package com.zalvaza.himabu.follow.recommend

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.api.HimabuClient
import com.zalvaza.himabu.base.fragment.BaseFragment
import com.zalvaza.himabu.base.fragment.BaseUserSelectionFragment
import com.zalvaza.himabu.extension.toHtml
import com.zalvaza.himabu.extension.toJson
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.util.AppUtils
import com.zalvaza.himabu.util.ProgressHelper
import jp.bralevio.android.utils.view.onClick
import jp.bralevio.android.utils.view.onThrottledClick

open class RecommendedFollowDialog : BaseFragment(), BaseUserSelectionFragment.UserSelectionListener {
  /**
   * Users decoded from the arguments in onCreate; this is empty when none were given.
   */
  private var fixedUsers: List<User> = emptyList()
  /**
   * The most recent selection reported through onUsersSelected; it is never null.
   */
  private var selectedUsers: List<User> = emptyList()

  protected open val isFinishOnClose = false
  internal open val isSkippable = false

  /**
   * Shared by onCancel and onDismiss; it does nothing when there is no activity.
   */
  private fun finishIfNeeded() {
    if (isFinishOnClose) {
      activity?.finish()
    }
  }

  /**
   * A null selection becomes an empty list, which disables the button; for example, choosing two
   * users stores both and enables it.
   */
  override fun onUsersSelected(selectedUsers: List<User>?) {
    this.selectedUsers = selectedUsers.orEmpty()
    requireView()
      .findViewById<TextView>(ViewIds.buttonFollow)
      .isEnabled = this.selectedUsers.isNotEmpty()
    updateFollowButton(this.selectedUsers)
  }

  override fun onCancel(dialog: DialogInterface) {
    super.onCancel(dialog)
    finishIfNeeded()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Reads JSON written by createArguments, so two users give a two-element list; a missing
    // bundle or key gives an empty list.
    fixedUsers = arguments?.getString(FIXED_USERS)?.let {
      AppUtils.fromJsonWithRealm<Array<User>>(it, Array<User>::class.java).toList()
    } ?: emptyList()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    super.onCreateView(inflater, container, savedInstanceState)
    return inflater.inflate(R.layout.dialog_recommend_follow, container)
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    finishIfNeeded()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // These texts are the defaults; subclasses override them after calling super.
    requireView().findViewById<TextView>(ViewIds.textDescription).visibility = View.GONE
    requireView().findViewById<TextView>(ViewIds.textTitle).text =
      getString(R.string.recommend_follow_title)
    requireView().findViewById<TextView>(ViewIds.buttonFollow).text =
      getString(R.string.recommend_follow_button)
    requireView().findViewById<TextView>(ViewIds.buttonSkip).text =
      getString(R.string.common_not_now_with_emoji).toHtml()
    // The skip button closes the dialog, while the follow button uses a throttled click for
    // FollowUsersAction.
    requireView().findViewById<TextView>(ViewIds.buttonSkip).onClick(DismissDialogAction(this))
    requireView().findViewById<TextView>(ViewIds.buttonFollow).onThrottledClick(FollowUsersAction(this))
    // Each time the view is created, the child list is replaced with a new
    // RecommendedFollowFragment under the tag "fragment", seeded with fixedUsers.
    childFragmentManager
      .beginTransaction()
      .replace(
        R.id.layoutFragment,
        RecommendedFollowFragment.newInstance(fixedUsers),
        "fragment"
      )
      .commit()
  }

  protected open fun updateFollowButton(selectedUsers: List<User>) {
    // Do nothing by default
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  companion object {
    private const val FIXED_USERS = "fixed_users"

    /**
     * Used by both subclass factories, which store fixedUsers as JSON under FIXED_USERS.
     */
    fun createArguments(fixedUsers: List<User>): Bundle {
      return Bundle().apply {
        putString(FIXED_USERS, fixedUsers.toJson())
      }
    }

    /**
     * The empty Bundle has no FIXED_USERS entry, so onCreate leaves fixedUsers empty.
     */
    fun newDialog(): RecommendedFollowDialog {
      return RecommendedFollowDialog().apply {
        arguments = Bundle()
      }
    }

    /**
     * These extension accessors sit inside the companion so they can reach the class's non-public
     * members, and they give other code the API client, the progress helper and the current
     * selection.
     */
    fun RecommendedFollowDialog.getApiClient(): HimabuClient = apiClient

    fun RecommendedFollowDialog.getRealmHelper(): ProgressHelper = progressDialogManager

    fun RecommendedFollowDialog.getSelectedUsers(): List<User> = selectedUsers
  }
}
