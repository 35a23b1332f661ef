/*
 * Hosts the timeline tabs in BaseTabFragment. Each tab pairs a title string with a tab type
 * number. A compose button opens text post creation once the Post feature passes its maintenance
 * check. The options menu depends on the selected tab, and no-reply mode stored in prefs reloads
 * the type 0 and type 2 timelines when it changes. The fragment listens on EventBus from onCreate
 * to onDestroy, and a UserLoginInfo event, like view creation, can move users with few followings
 * to the second tab.
 */
package com.zalvaza.himabu.post.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.adapter.FragmentCacheAdapter
import com.zalvaza.himabu.base.fragment.BaseTabFragment
import com.zalvaza.himabu.post.create.CreatePostActivity
import com.zalvaza.himabu.post.dialog.NoReplyTimelineTutorialDialog
import com.zalvaza.himabu.post.timeline.TimelineFragment
import com.zalvaza.himabu.util.FeatureFlags.Feature
import com.zalvaza.himabu.util.addItem
import com.zalvaza.himabu.values.UserLoginInfo
import com.zalvaza.himabu.video.VideoPlayback
import jp.bralevio.android.utils.view.getIcon
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

class TimelineTabFragment : BaseTabFragment() {

  private val videoPlayback: VideoPlayback by inject()
  /**
   * List order is the on-screen tab order, and the second value is the tab type that the menu and
   * refresh code look up. So position 0 holds type 1, position 1 holds type 0, and position 2
   * holds type 2.
   */
  internal val tabs = listOf(
    R.string.timeline_tab_following to 1,
    R.string.timeline_tab_same to 0,
    R.string.timeline_tab_all to 2
  )

  override fun createAdapter(): FragmentCacheAdapter {
    return TabFragmentAdapter(this, childFragmentManager)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    EventBus.getDefault().register(this)
    setHasOptionsMenu(true)
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)
    menu.addItem(getString(R.string.common_search), 2, GoUserSearchReference(navigator)).apply {
      setIcon(requireContext().getIcon(R.drawable.ic_user_search, R.color.ic_1))
    }
    // The open call posts, on the same-age tab first (CallTimelineActivity's tab index).
    menu.addItem(getString(R.string.post_call_timeline), 0) { navigator.openCallTimeline(1) }
    // currentTab is a position and is mapped here to its type. Position 0 gives type 1, so no item
    // is added. Position 1 gives type 0, so the item is shown. Position 2 gives type 2, so the
    // item is shown only to VIP users. A position out of range gives null, and no item is added.
    val selectedTabType = tabs.getOrNull(currentTab)?.second
    val isVip = account.currentUser?.vip == true
    val shouldShowNoReplyMode = selectedTabType == 0 || (selectedTabType == 2 && isVip)
    if (shouldShowNoReplyMode == true) {
      val isEnabled = prefs.noReplyTimelineSettingEnabled
      menu.addItem(getString(R.string.common_no_reply_mode), 1, NoReplyModeClickAction(this)).apply {
        val iconResId = when {
          // The icon shows the current state: reply-off while the mode is on.
          isEnabled -> R.drawable.ic_chat_reply_off
          else -> R.drawable.ic_chat_reply_on
        }
        setIcon(requireContext().getIcon(iconResId, R.color.ic_1))
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    EventBus.getDefault().unregister(this)
  }

  /** The tabs of BaseTabFragment with the compose button over them. */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
    inflater.inflate(R.layout.fragment_timeline_tabs, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    view.findViewById<View>(ViewIds.fab).setOnClickListener {
      // The editor opens only from checkFeature's callback, so a Post feature under maintenance
      // blocks it.
      featureMaintenanceManager.checkFeature(requireContext(), Feature.Post) {
        startActivity(CreatePostActivity.createTextIntent(requireContext()))
      }
    }
    // Runs after super.onViewCreated, because it looks up the tab layout inside the view.
    updateFollowingTab()
  }

  override fun onTabsReady() {
    videoPlayback.emitFocusChange()
    // The menu reads currentTab, so it is rebuilt once the tabs are ready.
    activity?.invalidateOptionsMenu()
  }

  internal fun showNoReplyModeDialog() {
    // While the timer is throttled, a repeated tap does nothing.
    if (getTimer().isThrottled()) return
    featureMaintenanceManager.checkFeature(requireContext(), Feature.Post, NoReplyModeToggleAction(this))
  }

  /**
   * Flips no-reply mode, then rebuilds the menu for the new icon and reloads the timelines it
   * filters.
   */
  internal fun toggleNoReplyMode() {
    prefs.noReplyTimelineSettingEnabled = !prefs.noReplyTimelineSettingEnabled
    // The first time it is turned on, its tutorial shows (the debug menu can clear that mark).
    if (prefs.noReplyTimelineSettingEnabled && !prefs.noReplyTimelineTutorialShowed) {
      prefs.noReplyTimelineTutorialShowed = true
      NoReplyTimelineTutorialDialog.newInstance().show(childFragmentManager, "noReplyTutorial")
    }
    activity?.invalidateOptionsMenu()
    refreshTimelineFragments()
  }

  /** Reloads the timeline of the selected tab from its first page and scrolls it to the top. */
  fun refresh() {
    (getTabFragment(currentTab) as? TimelineFragment)?.refreshList()
  }

  private fun refreshTimelineFragments() {
    val viewPager = requireView().findViewById<ViewPager>(ViewIds.viewPager)
    val adapter = viewPager.adapter as? FragmentCacheAdapter
    // Type 0 sits at position 1 and type 2 at position 2, so those two cached tab fragments
    // reload. A fragment that is not cached is skipped by the safe casts.
    listOf(0, 2).forEach { tabType ->
      val fragmentIndex = tabs.indexOfFirst { it.second == tabType }
      val fragment = adapter?.getFragment(fragmentIndex) as? TimelineFragment
      fragment?.refresh(false)
    }
  }

  private fun updateFollowingTab() {
    val user = account.currentUser ?: return
    // A user with more than 10 followings keeps the current tab. With 10 or fewer, for example 10,
    // the tab layout scrolls to position 1 and selects it, which is the timeline_tab_same entry.
    // With no signed-in user, nothing changes.
    if (user.followingsCount > 10) return

    val tabLayout = requireView().findViewById<TabLayout>(ViewIds.tabLayout)
    tabLayout.setScrollPosition(1, 0f, true)
    setCurrentTab(1)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  internal fun onEventMainThread(event: UserLoginInfo) {
    updateFollowingTab()
  }
}
