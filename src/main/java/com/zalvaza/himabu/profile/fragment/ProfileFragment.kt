/*
 * Shows a user's profile screen: a collapsing header with avatar, cover, badges and action buttons
 * over a pager of list tabs, filled from the user held in `presenter.user`. The user comes in as
 * JSON in the fragment arguments, is parsed in `onCreate`, and `onViewCreated` then wires the
 * views, draws them with `refreshViews` and builds the tabs with `loadTabs`. Pull-to-refresh and
 * `fetchProfile` reload the user from the API. Results come back on the main thread and feed the
 * same refresh path. App-bar scrolling drives the header fade and scale, and also whether
 * swipe-refresh is allowed, through the shared `appBarExpanded` and `refreshEnabled` flags.
 */
package com.zalvaza.himabu.profile.fragment

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.jakewharton.rxbinding3.material.offsetChanges
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import com.jakewharton.rxbinding3.viewpager.pageScrollStateChanges
import com.jakewharton.rxbinding3.viewpager.pageSelections
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.base.fragment.BaseFragment
import com.zalvaza.himabu.base.fragment.BaseListFragment
import com.zalvaza.himabu.chat.ChatGate
import com.zalvaza.himabu.userlist2.ActionButtonHolder
import com.zalvaza.himabu.extension.buildStatusText
import com.zalvaza.himabu.extension.realmFromJson
import com.zalvaza.himabu.extension.getColor
import com.zalvaza.himabu.extension.nameAndBadge
import com.zalvaza.himabu.extension.toJson
import com.zalvaza.himabu.follow.fragment.FollowerFragment
import com.zalvaza.himabu.follow.fragment.FollowingFragment
import com.zalvaza.himabu.group.fragment.GroupFragment
import com.zalvaza.himabu.main.MainActivity
import com.zalvaza.himabu.model.SchoolType
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.post.timeline.TimelineFragment
import com.zalvaza.himabu.profile.ProfilePresenter
import com.zalvaza.himabu.profile.ProfileTabAdapter
import com.zalvaza.himabu.profile.ProfileView
import com.zalvaza.himabu.profile.activity.ProfileActivity
import com.zalvaza.himabu.profile.activity.ProfileDetailActivity
import com.zalvaza.himabu.review.fragment.ReviewFragment
import com.zalvaza.himabu.util.loadImageFromUrl
import com.zalvaza.himabu.util.loadUserAvatar
import com.zalvaza.himabu.video.VideoPlayback
import app.util.ignoreResult
import app.ui.shape.SelectorDrawable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.utils.view.actionBarHeight
import jp.bralevio.android.utils.view.color
import jp.bralevio.android.utils.view.dpToPx
import jp.bralevio.android.utils.view.getIcon
import jp.bralevio.android.utils.view.onClick
import jp.bralevio.android.utils.view.statusBarHeight
import jp.bralevio.android.utils.view.GridDividerDecoration
import jp.bralevio.android.utils.view.ItemAdapter
import jp.bralevio.android.utils.view.ScalableImageTextView
import org.koin.android.ext.android.inject
import java.util.concurrent.TimeUnit

class ProfileFragment : BaseFragment(), ProfileView {
  internal val presenter = ProfilePresenter(this, account, prefs)
  /**
   * Ordered to match the pager pages and the tab strip entries; it stays empty until `loadTabs`
   * runs with a non-null user.
   */
  private var tabFragments = emptyList<BaseListFragment>()
  private val tabAdapter = ItemAdapter(TabStateProvider(this))
  private val vipAnimation: Animation by lazy(BackgroundAnimProvider(this))
  private val videoPlayback: VideoPlayback by inject()
  private val followButtonHolder: ActionButtonHolder by lazy(FollowButtonProvider(this))

  /**
   * Swipe-refresh is enabled only when this and `refreshEnabled` are both true;
   * `updateRefreshEnabled` combines them.
   */
  private var appBarExpanded = true
  internal var refreshEnabled = true

  internal fun follow() {
    // Goes on only when someone is logged in, and then acts on the displayed profile user; if
    // either is null, nothing happens.
    account.currentUser?.run { presenter.user }
      ?.let { user ->
        if (getTimer().isThrottled()) {
          // While the timer runs, no follow request is sent. This return leaves follow entirely.
          return
        }
        // The disposable is registered so the request is tied to the fragment's lifecycle.
        addDisposable(profile.follow(requireContext(), user, follow = true)
          .subscribe(FollowSuccessConsumer(this), SilentErrorConsumer))
      }
  }

  private fun setupActionButtons() {
    ActionButtonHolder(requireView().findViewById(ViewIds.buttonChat), true, UserDialogAction(this))
      .setState(ActionButtonHolder.FollowState.Chat)

    // Both buttons get the same 135dp minimum width so they line up side by side.
    requireView().findViewById<View>(ViewIds.buttonFollow).minimumWidth =
        resources.dpToPx(135f)
    requireView().findViewById<View>(ViewIds.buttonChat).minimumWidth =
        resources.dpToPx(135f)
  }

  private fun setupAvatarClicks() {
    requireView().findViewById<ImageView>(ViewIds.imageAvatar).onClick(ProfileIconClickReference(presenter))

    requireView().findViewById<ImageView>(ViewIds.imageAvatarBadge).onClick(IdCardStatusClickReference(presenter))
  }

  private fun setupBadges() {
    // All three badges start hidden; `updateBadges` decides later which ones appear.
    requireView().findViewById<ScalableImageTextView>(ViewIds.textBadgeRecommended).apply {
      visibility = View.GONE
      background = SelectorDrawable(resources, R.color.badge_bg_blue)
    }
    requireView().findViewById<ScalableImageTextView>(ViewIds.textBadgeLoginStreak).apply {
      visibility = View.GONE
      background = SelectorDrawable(resources, R.color.badge_bg_yellow)
    }
    requireView().findViewById<ScalableImageTextView>(ViewIds.textBadgeMyFollower).apply {
      visibility = View.GONE
      background = SelectorDrawable(resources, R.color.badge_bg_dark_yellow)
    }
  }

  private fun bindViewPager() {
    // `pageSelections` emits the current page on subscribe; skipping that value means only real
    // page changes reach the consumer.
    requireView().findViewById<ViewPager>(ViewIds.viewPager).pageSelections()
      .skipInitialValue()
      .subscribe(InvokeConsumer(SwitchContentReference(this)), SilentErrorHandler)
      .ignoreResult()
    requireView().findViewById<ViewPager>(ViewIds.viewPager).pageScrollStateChanges()
      .map { state -> state == 0 }
      .subscribe(BooleanUpdateConsumer(this))
      .ignoreResult()
  }

  private fun setupRefreshLayout() {
    requireView().findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).apply {
      // The spinner starts 50dp above the top and settles 50dp below it.
      setProgressViewOffset(false, -this.dpToPx(50f),
          this.dpToPx(50f))
      setColorSchemeColors(this.color(R.color.primary))
    }

    requireView().findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).refreshes()
      .subscribe(RefreshConsumer(this), SilentErrorReceiver)
      .ignoreResult()
  }

  private fun setupTabList() {
    requireView().findViewById<RecyclerView>(ViewIds.recyclerTabs).apply {
      setHasFixedSize(true)
      addItemDecoration(GridDividerDecoration(R.color.divider, 1f, 8f, 8f, true))
      adapter = tabAdapter
    }
  }

  private fun setupToolbar() {
    // The toolbar is made taller by the status bar height and padded by the same amount, so its
    // content sits below a translucent status bar.
    val statusBarHeight = requireContext().statusBarHeight
    with(requireView().findViewById<Toolbar>(ViewIds.toolbar)) {
        layoutParams.height = requireContext().actionBarHeight + statusBarHeight
    }
    requireView().findViewById<Toolbar>(ViewIds.toolbar).setPadding(
        0, statusBarHeight, 0, 0)
    (activity as? ProfileActivity)?.setUpToolbar(
      requireView().findViewById(ViewIds.toolbar), iconColorId = R.color.ic_1_on_dark
    )
    requireView().findViewById<AppBarLayout>(ViewIds.appBarLayout).offsetChanges()
      .throttleLast(500L, TimeUnit.MILLISECONDS)
      .subscribe(InvokeConsumer(UpdateIconReference(this)), SilentErrorSink)
      .ignoreResult()
  }

  internal fun fetchProfile() {
    // Does nothing when no user is shown. Your own profile goes through `refreshUser(true)`, and
    // other users are loaded by id.
    presenter.user?.let { user ->
      val source = if (presenter.isSelf()) {
        apiClient.users.refreshUser(true)
      } else {
        apiClient.api.getUserProfile(user.id)
      }
      addDisposable(source
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeOn(Schedulers.io())
          .doFinally(StopRefreshRunnable(this))
          .subscribe(UserLoadedConsumer(this), SilentErrorListener))
    }
  }

  private fun applySchoolColors() {
    val toolbarLayout = requireView().findViewById<CollapsingToolbarLayout>(
        ViewIds.collapsingToolbarLayout)
    val user = presenter.user
    // With no user, the colours fall back to `SchoolType.NONE`, so the header always gets some
    // colour.
    val schoolColor = (user?.schoolType() ?: SchoolType.NONE).getColor(requireContext())
    toolbarLayout.setBackgroundColor(schoolColor)
    toolbarLayout.setContentScrimColor(schoolColor)
    toolbarLayout.setStatusBarScrimColor(schoolColor)
    (toolbarLayout.layoutParams as AppBarLayout.LayoutParams)
      .scrollFlags = when (presenter.user) {
        // With no user, the scroll flags are cleared so the header does not collapse; otherwise a
        // nonzero flag set lets it scroll.
        null -> 0
        else -> 3
      }
    // Assigning the params back is what makes the new scroll flags take effect.
    toolbarLayout.layoutParams = toolbarLayout.layoutParams
  }

  internal fun updateActionButtons() {
    val user = presenter.user
    val isSelf = presenter.isSelf()

    // Chat and follow are hidden on your own profile and when there is no user.
    requireView().findViewById<View>(ViewIds.buttonChat).visibility =
        if (isSelf || user == null) View.GONE else View.VISIBLE
    requireView().findViewById<View>(ViewIds.buttonFollow).visibility =
        if (isSelf || user == null) View.GONE else View.VISIBLE

    // A null user gives null, which never equals OK, so the chat button is dimmed to half alpha.
    val chatEnabled = user?.let(chat::checkChatPermission) == ChatGate.Verdict.OK
    requireView().findViewById<View>(ViewIds.buttonChat).alpha = if (chatEnabled) 1f else 0.5f

    user?.run {
      followButtonHolder.setState(ActionButtonHolder.FollowState.fromUser(this))
    }
  }

  private fun updateBadges() {
    val user = presenter.user
    val days = user?.loginStreakCount ?: 0
    requireView().findViewById<ScalableImageTextView>(ViewIds.textBadgeLoginStreak)
      .apply {
        // The streak badge shows only on your own profile with a streak of 7 days or more. The
        // text is set even when the badge is hidden, using 0 days if there is no user.
        visibility = if (user == null || !presenter.isSelf() || user.loginStreakCount < 7) {
          View.GONE
        } else View.VISIBLE
        text = getString(R.string.profile_user_login_days, days)
      }
    requireView().findViewById<ScalableImageTextView>(ViewIds.textBadgeRecommended)
      .visibility = if (user == null || !presenter.isBookmarked()) {
      View.GONE
    } else View.VISIBLE
    requireView().findViewById<ScalableImageTextView>(ViewIds.textBadgeMyFollower)
      .visibility = if (user == null || !user.followedBy) {
      View.GONE
    } else View.VISIBLE
  }

  private fun updateAvatar() {
    requireView().findViewById<ImageView>(ViewIds.imageAvatar)
      .run {
        loadUserAvatar(presenter.user)
      }
    requireView().findViewById<ImageView>(ViewIds.imageCover)
      .run {
        loadImageFromUrl(presenter.user?.coverImage)
      }
    // The lazy delegate loads the check icon only if a branch below uses it; your own unverified
    // profile never does.
    val imageCheck: Drawable? by lazy(CheckIconProvider(this))
    val idVerified = presenter.user?.idVerified == true
    requireView().findViewById<ImageView>(ViewIds.imageAvatarBadge).run {
      // On your own profile the badge shows whenever ID checks are on, as a check if verified and
      // a yellow warning icon if not. Other users show it only when checks are on and they are
      // verified.
      if (presenter.isSelf()) {
        visibility =
            if (config.isIdCardCheckEnabled()) View.VISIBLE else View.GONE
        setImageDrawable(
            if (idVerified)
              imageCheck
            else requireContext().getIcon(R.drawable.ic_important_circle,
                R.color.badge_bg_yellow
            )
        )
      } else {
        visibility =
            if (config.isIdCardCheckEnabled() && idVerified) View.VISIBLE else View.GONE
        setImageDrawable(imageCheck)
      }
    }
  }

  private fun updateProfileText() {
    val user = presenter.user
    requireView().findViewById<TextView>(ViewIds.textBio).apply {
      text = user?.biography ?: ""
      // An empty or missing biography hides the bio view rather than leaving a blank gap.
      visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
    }
    requireView().findViewById<TextView>(ViewIds.toolbarTitle).text = user?.nickname ?: ""
    requireView().findViewById<TextView>(ViewIds.textName)
      .text = user?.nameAndBadge(requireContext()) ?: getString(R.string.common_no_select)
    requireView().findViewById<TextView>(ViewIds.textStatus).run {
      text = if (user == null) {
        getString(R.string.common_no_select)
      } else {
        buildStatusText(
            this@ProfileFragment.resources, account.currentUser, user.schoolType(),
            user.schoolGrade(), user.prefecture
        )
      }
      setTextColor((user?.schoolType() ?: SchoolType.NONE).getColor(requireContext()))
    }
  }

  internal fun updateRefreshEnabled() {
    // Swipe-refresh works only while the app bar is fully expanded and `refreshEnabled` allows it.
    requireView().findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).isEnabled =
        appBarExpanded && refreshEnabled
  }

  private fun updateTabTitles() {
    val user = presenter.user
    if (tabFragments.isNotEmpty()) {
      val recyclerTabs = requireView().findViewById<RecyclerView>(ViewIds.recyclerTabs)
      val layoutManager = recyclerTabs.layoutManager as? GridLayoutManager
      // The grid gets one column per tab in a single row. The layout manager is only replaced when
      // the count changes, so unchanged tabs keep their layout state.
      if (layoutManager == null || layoutManager.spanCount != tabFragments.size) {
        requireView().findViewById<RecyclerView>(ViewIds.recyclerTabs)
          .layoutManager = GridLayoutManager(context, tabFragments.size)
      }
      // Fragment types not listed below are dropped, and each remaining tab becomes a title
      // resource paired with its count from the user, or 0 when there is no user.
      tabAdapter.items = tabFragments.mapNotNull {
          when (it) {
            is TimelineFragment ->
              R.string.profile_tab_posts to (
                  user?.postsCount ?: 0
                  )
            is ReviewFragment ->
              R.string.profile_tab_reviews to (
                  user?.reviewsCount ?: 0
                  )
            is GroupFragment ->
              R.string.profile_tab_groups to (
                  user?.groupsUsersCount
                      ?: 0
                  )
            is FollowerFragment -> (R.string.profile_tab_followers to (user?.followersCount
                ?: 0))
            is FollowingFragment ->
              R.string.profile_tab_followings to (
                  user?.followingsCount
                      ?: 0
                  )
            else -> null
          }
        }.map {
          ProfileTabAdapter.ProfileTab(
            it.first, it.second
          )
        }
    }
  }

  private fun loadTabs() {
    presenter.user?.let { user ->
      val isSelf = presenter.isSelf()
      // You see Timeline, Review, Follower and Following on your own profile; other users get
      // Group instead of Following. Either way there are 4 tabs.
      tabFragments = listOfNotNull(
        TimelineFragment.newInstance(null, 4, user, null, false),
        ReviewFragment.newInstance(user, 0, refreshEnable = false, showUnapprovedReview = isSelf),
        if (!isSelf) GroupFragment.create(null, null, user, false) else null,
        FollowerFragment.create(user, null, false, false, false),
        if (isSelf) FollowingFragment.create(null, false) else null
      )
      // Keeping every page off-screen keeps all tab fragments alive while switching.
      requireView().findViewById<ViewPager>(ViewIds.viewPager).offscreenPageLimit = tabFragments.size
      val childManager = childFragmentManager
      requireView().findViewById<ViewPager>(ViewIds.viewPager).adapter = object : FragmentStatePagerAdapter(childManager) {
        // These read the `tabFragments` property, so a new list from a later `loadTabs` is used
        // together with the adapter set here.
        override fun getCount() = tabFragments.size

        override fun getItem(position: Int): Fragment = tabFragments[position]
      }
      updateTabTitles()
    }
  }

  internal fun refreshViews() {
    if (presenter.isSelf()) {
      // Your own profile always mirrors the account's current user instead of the copy passed in
      // the arguments.
      presenter.user = account.currentUser
    }
    // The toolbar-title lookup acts as a guard: when there is no view, none of the updates below
    // run.
    view?.findViewById<TextView>(ViewIds.toolbarTitle)?.let {
      // The pager is hidden when there is no user, because no tabs can be built for it.
      requireView().findViewById<ViewPager>(ViewIds.viewPager)
          .visibility = if (presenter.user == null) View.GONE else View.VISIBLE
      updateProfileText()
      updateBadges()
      updateVipAnimation()
      updateActionButtons()
      updateAvatar()
      applySchoolColors()
    }
  }

  private fun updateVipAnimation() {
    val user = presenter.user
    // VIP users get the animated background; otherwise the background and any running animation
    // are cleared.
    if (user != null && user.vip) {
      requireView().findViewById<View>(ViewIds.viewVipAnimation).apply {
        background = requireContext().getIcon(R.drawable.bg_vip_user_icon)
      }
      requireView().findViewById<View>(ViewIds.viewVipAnimation)
          .startAnimation(vipAnimation)
    } else {
      requireView().findViewById<View>(ViewIds.viewVipAnimation).apply {
        background = null
      }
      requireView().findViewById<View>(ViewIds.viewVipAnimation).clearAnimation()
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    super.onCreateView(inflater, container, savedInstanceState)
    // The view is not attached here; the container is only used for layout params.
    return inflater.inflate(R.layout.fragment_profile, container, false)
  }

  /**
   * Setup runs before `refreshViews`, and tabs are built last, once the header shows the user.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupToolbar()
    setupBadges()
    setupTabList()
    setupRefreshLayout()
    setupActionButtons()
    setupAvatarClicks()
    bindViewPager()
    refreshViews()
    loadTabs()
  }

  internal fun onAppBarOffsetChanged(offset: Int) {
    val extendedHeight = this.dpToPx(130f)
    // The offset runs from 0 when expanded down to minus `totalScrollRange` when collapsed, so
    // `percent` goes from 0 to 1. Example: range 300 and offset -150 give percent 0.5 and
    // placeholderPercent 0.5.
    val percent = offset.toFloat() / -requireView().findViewById<AppBarLayout>(ViewIds.appBarLayout).totalScrollRange
    val placeholderPercent = (1f - percent).coerceIn(0f, 1f)

    // adjust profile header
    with(requireView().findViewById<LinearLayout>(ViewIds.titleLayout)) {
      alpha = percent
    }
    with(requireView().findViewById<FrameLayout>(ViewIds.profileIconLayout)) {
      alpha = placeholderPercent
      scaleX = placeholderPercent
      scaleY = placeholderPercent
      // The avatar block sits 130dp below the app bar top and moves up with the scroll offset.
      y = (offset + extendedHeight).toFloat()
    }
    if (presenter.user != null) {
      requireView().findViewById<ImageView>(ViewIds.imageAvatar)
        .isClickable = percent == 0.0f

      // prevent refresh layout from refreshing when top app bar is not fully visible
      appBarExpanded = percent == 0f
      updateRefreshEnabled()
    }
  }

  internal fun refreshTab(ix: Int) {
    // Throws if `ix` is outside the built tabs.
    tabFragments[ix].run {
      scrollToTop()
      refresh(false)
    }
  }

  internal fun selectTab(ix: Int) {
    videoPlayback.emitFocusChange()
    // Tapping the tab that is already selected refreshes it. Any other tab is jumped to without a
    // smooth scroll.
    when (requireView().findViewById<ViewPager>(ViewIds.viewPager).currentItem) {
      ix -> refreshTab(ix)
      else -> requireView().findViewById<ViewPager>(ViewIds.viewPager).setCurrentItem(ix, false)
    }
    updateTabTitles()
  }

  /**
   * Compares against the pager's current item, so it requires the view to exist.
   */
  internal fun isCurrentPage(ix: Int) = ix == requireView().findViewById<ViewPager>(ViewIds.viewPager).currentItem

  override fun showPhoto(imageUrl: String, animated: Boolean) {
    navigator.openImageViewer(listOf(imageUrl))
  }

  override fun showFollowOptions() {
    dialogs.showDialog()
  }

  override fun openProfileEditor() {
    // `activity!!` throws if the fragment is not attached.
    idCardCheckNavigator.checkIdCard(activity!!)
  }

  override fun openPhotoPicker() {
    startActivity(Intent(activity, ProfileDetailActivity::class.java))
  }

  override fun showChoices(items: IntArray, onItemClick: (Int) -> Unit) {
    AlertDialog.Builder(requireContext())
      .setItems(items.map(resources::getString).toTypedArray()) { _, i -> onItemClick(i) }
      .setNegativeButton(R.string.common_cancel, null)
      .show()
  }

  override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)
    if (!hidden) {
      val reload =
          presenter.isSelf() && presenter.user != account.currentUser
      refreshViews()
      if (reload) {
        // Tabs are rebuilt only when your own account user changed while the fragment was hidden.
        loadTabs()
      }
    }
    (activity as? MainActivity)?.updateActionBar()
  }

  override fun onResume() {
    super.onResume()
    (activity as? MainActivity)?.updateActionBar()
  }

  companion object Factory {
    fun newInstance(user: User?) = ProfileFragment().apply {
      arguments = Bundle().apply {
        // A null user stores a null string, which `onCreate` turns back into a null
        // `presenter.user`.
        putString("user", user?.toJson())
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Runs before `onViewCreated`, so the user is set before any view is drawn.
    presenter.user = arguments?.getString("user")?.let { User().realmFromJson(it) }
  }
}
