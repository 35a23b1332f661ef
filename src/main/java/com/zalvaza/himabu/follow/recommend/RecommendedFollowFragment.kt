/*
 * Screen that shows recommended users in a three-column staggered grid, where every loaded user
 * starts selected. Users passed to newInstance travel as JSON in the arguments and are handed to
 * the presenter. The presenter starts loading once the view exists and pushes results back through
 * updateItems.
 */
package com.zalvaza.himabu.follow.recommend

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.base.fragment.BaseUserSelectionFragment
import com.zalvaza.himabu.extension.toJson
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.userlist.UserSelectionAdapter
import com.zalvaza.himabu.util.AppUtils

class RecommendedFollowFragment : BaseUserSelectionFragment(), RecommendedFollowView {

  private val presenter: RecommendedFollowPresenter by lazy {
    // Created lazily because it reads arguments; throws if the fragment was built without a
    // fixed_users entry.
    val fixedUsers = AppUtils.fromJson(arguments!!.getString("fixed_users")!!, Array<User>::class.java)
    RecommendedFollowPresenter(this, config, apiClient.users, account, fixedUsers.toList())
  }

  override val layoutManager: RecyclerView.LayoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)

  private val itemDecorations = emptyList<RecyclerView.ItemDecoration>()

  private val backgroundColor = R.color.transparent

  private val adapter = UserSelectionAdapter(account.currentUser)
      .apply { useVipLayout = false }

  override fun createAdapter() = createSelectAdapter()

  override val backgroundColorRes get() = backgroundColor

  override val dividers get() = itemDecorations

  override fun createSelectAdapter() = adapter

  override fun updateItems(users: List<User>) {
    createSelectAdapter().apply {
      items = users
      // Selects the whole new list, so each shown user is preselected.
      selectedUsers = items
    }.notifyDataSetChanged()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val recycleView = requireView().findViewById<RecyclerView>(ViewIds.recycleView) as RecyclerView
    recycleView.apply {
      isNestedScrollingEnabled = false
      isVerticalScrollBarEnabled = false
      overScrollMode = View.OVER_SCROLL_NEVER
    }
    // Loading starts only after the list has been configured above.
    presenter.loadUsers()
  }

  override fun loadPage(page: Int) {
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  companion object {
    fun newInstance(fixedUsers: List<User> = emptyList()): RecommendedFollowFragment {
      return RecommendedFollowFragment().apply {
        // An empty list is stored too, which makes the presenter fetch recommendations instead.
        arguments = Bundle().apply { putString("fixed_users", fixedUsers.toJson()) }
      }
    }
  }
}
