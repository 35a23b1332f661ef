package com.zalvaza.himabu.post.timeline

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.Toast
import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.api.HimabuClient
import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.R
import com.zalvaza.himabu.base.fragment.BaseListFragment
import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog
import com.zalvaza.himabu.extension.runIfLoggedIn
import com.zalvaza.himabu.items.ConferenceBannerHolder
import com.zalvaza.himabu.model.Group
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.model.Survey
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.navigation.Navigator
import com.zalvaza.himabu.post.adapter.PostListAdapter
import com.zalvaza.himabu.post.customview.PostSurveyView
import com.zalvaza.himabu.post.viewholder.PostItemViewHolder
import com.zalvaza.himabu.post.viewholder.ReplyInfoPopup
import com.zalvaza.himabu.conferencecallsdialog.ConferenceCallsDialog
import com.zalvaza.himabu.postmanagement.PostComposer
import com.zalvaza.himabu.postmanagement.PostComposer.PostEventType
import com.zalvaza.himabu.repository.UserRepository2
import com.zalvaza.himabu.util.AppUtils
import com.zalvaza.himabu.util.addItem
import com.zalvaza.himabu.video.VideoPlayback
import com.zalvaza.himabu.youtube.YoutubeRepository
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import jp.bralevio.android.utils.view.ItemAdapter
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_list.*
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

/**
 * A list of posts. The type picks what is loaded (see [PostActionPresenter.onProgress]): 0 the
 * posts of the same school type, 1 the followed users, 2 every post, 3 a conversation, 4 a user's
 * posts, 5 a group's posts, 6 to 8 the call timelines. Loading, paging and every post action go
 * through the presenter; the rows call back into the on*Click handlers here.
 */
open class TimelineFragment : BaseListFragment(), TimelinePostsView, BottomSheetMenuDialog.OnMenuItemClickListener,
        ConferenceCallsDialog.ParentCallback {

    /** The timeline type, read from the arguments. */
    override val postCount: Int
        get() = arguments?.getInt(ARG_TYPE) ?: 0

    private var conversationPost: Post? = null
    private var timelineUser: User? = null
    private var timelineGroup: Group? = null
    private var allowsRefresh = true
    /** Conversations can be read oldest first; the presenter asks through [hasMorePosts]. */
    private var reverseOrder = false

    override val lastPost: Post?
        get() = conversationPost

    override val currentPost: Post?
        get() = conversationPost

    override val currentUser: User?
        get() = timelineUser

    override val currentGroup: Group?
        get() = timelineGroup

    /** A timeline of a removed post shows nothing to act on; subclasses decide. */
    open val isDeletedPostTimeline: Boolean = false

    internal val videoPlayback: VideoPlayback by inject()

    internal val presenter: PostActionPresenter by lazy {
        PostActionPresenter(this, navigator, prefs, apiClient.api, get<UserRepository2>(), account, chat, profile,
                analytics, postManager, callingManager, effectSoundsManager, featureMaintenanceManager, snsShare)
    }

    internal val postReplyInfoViewHolder: ReplyInfoPopup by lazy(PostHolderProvider(this))

    /** The live calls above the posts of the regular timelines; tapping one joins it as the call list's button does. */
    internal val callAdapter: ItemAdapter by lazy { ItemAdapter({ ConferenceBannerHolder(::onPostSelected) }) }

    /** While the list is resumed, a tick every [REFRESH_SECONDS] adds newer posts on top when the list is on screen. */
    private var refreshTicks: Disposable? = null

    open val adapter: PostListAdapter by lazy { if (isRegularTimeline()) PresenterFactory(this)() else PresenterComponentProvider(this)() }

    // The members the adapter factories and row callbacks read from outside the fragment.
    internal val currentUserStore: SessionManager get() = account
    internal val youtubeHelper: YoutubeRepository get() = youtube
    internal val postStore: PostComposer get() = postManager
    internal val appPreferences: AppPreferences get() = prefs
    internal val screenNavigator: Navigator get() = navigator
    internal val himabuClient: HimabuClient get() = apiClient
    internal val serverType: HimabuConfig.ServerType get() = config.serverType

    /** The post whose menu is open; the menu's choice applies to it. */
    internal var actionPost: Post? = null

    /** The regular timelines (types 0 to 2) thread replies under the posts they answer. */
    internal fun isRegularTimeline() = postCount in 0..2

    /** Whether a post belongs to the group this timeline shows; every post matches outside groups. */
    internal fun matchesCurrentGroup(groupId: Long?) = timelineGroup == null || timelineGroup?.id == groupId

    internal fun updateLastKey(lastKey: Long?) = setLastKey(lastKey)

    public override fun createAdapter(): PostListAdapter = adapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            args.getString(ARG_POST)?.let { conversationPost = AppUtils.fromJsonWithRealm(it, Post::class.java) }
            args.getString(ARG_USER)?.let { timelineUser = AppUtils.fromJsonWithRealm(it, User::class.java) }
            args.getString(ARG_GROUP)?.let { timelineGroup = AppUtils.fromJsonWithRealm(it, Group::class.java) }
            allowsRefresh = args.getBoolean(ARG_ALLOWS_REFRESH, true)
        }
        setSwipeEnabled(allowsRefresh)
        setHasOptionsMenu(postCount == 3)
        adapter.setGroup(timelineGroup)
        // Posts being sent from the composer appear at once and change state as the send ends.
        addDisposable(postManager.actions
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (post, type) -> onPostEvent(post, type) }, {}))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recycleView.addOnScrollListener(adapter.getFocusWatcher())
        presenter.loadSuggestedUsers()
        fetchPage()
    }

    override fun onResume() {
        super.onResume()
        refreshTicks = Observable.interval(REFRESH_SECONDS, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .filter { view?.isShown == true }
                .subscribe(RefreshTickHandler(this))
    }

    override fun onPause() {
        super.onPause()
        refreshTicks?.dispose()
    }

    /** A conversation offers to read it the other way round (oldest or newest first). */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.addItem(getString(if (reverseOrder) R.string.conversation_newest_first else R.string.conversation_oldest_first),
                0, OptionsMenuRefresh(this))
    }

    override fun loadPage(position: Int) {
        presenter.onProgress(position)
    }

    private fun onPostEvent(post: Post, type: PostEventType) {
        when (type) {
            PostEventType.CREATE -> if (matchesCurrentGroup(post.groupId)) adapter.appendPending(post)
            // PostComposer drops the pending post (REMOVE) just before SUCCESS: the sent post, now
            // with its server id, goes back on top.
            PostEventType.SUCCESS -> if (matchesCurrentGroup(post.groupId)) addPostsToTop(listOf(post), false)
            PostEventType.RESEND, PostEventType.FAILURE -> adapter.updatePost(post)
            PostEventType.REMOVE -> adapter.removePost(post)
        }
    }

    /** Reloads from the first page, keeping the scroll position. */
    fun reload() = refresh(false)

    /** Reloads from the first page and scrolls back to the top. */
    fun refreshList() {
        refresh(false)
        scrollToTop()
    }

    /** Conversations only: flips between newest and oldest first and reloads. */
    internal fun invokeToggleReverseOrder() {
        reverseOrder = !reverseOrder
        refresh(true)
    }

    /** The timelines have no compose button of their own; HashtagFragment's opens the composer with its tag. */
    open fun onCreatePostClick() {
    }

    // region TimelinePostsView
    override fun clearPosts() {
        adapter.clearPosts()
        adapter.notifyDataSetChanged()
    }

    override fun hasMorePosts(): Boolean = reverseOrder

    override fun showGroup(group: Group) {
        setGroup(group)
        adapter.notifyDataSetChanged()
    }

    override fun setGroup(group: Group?) {
        timelineGroup = group
        adapter.setGroup(group)
    }

    /** New posts go on top, below a pinned post; posts already listed are not repeated. */
    override fun addPostsToTop(posts: List<Post>, clear: Boolean) {
        if (clear) adapter.clearPosts()
        val newPosts = posts.filter { post -> adapter.posts.none { it.id == post.id } }
        adapter.insertPosts(if (adapter.pinnedPost != null) 1 else 0, newPosts)
    }

    override fun showRefreshing() {
        if (view != null) refreshLayout.isRefreshing = true
    }

    override fun hideRefreshing() {
        onComplete()
    }

    /** Later pages are appended. */
    override fun updatePosts(posts: List<Post>) {
        appendPosts(posts)
    }

    override fun appendPosts(posts: List<Post>) {
        adapter.setLoadMoreEnabled(posts.isNotEmpty())
        adapter.addPosts(posts)
        setLastKey(posts.lastOrNull()?.id ?: getLastKey())
        adapter.notifyDataSetChanged()
        onComplete()
    }

    /** The first page's calls go to the call list; the first page's load ends here, as it did when they were appended. */
    override fun showCalls(posts: List<Post>) {
        callAdapter.items = posts
        adapter.notifyDataSetChanged()
        onComplete()
    }

    /** Called once a post is removed or re-sent elsewhere: it leaves this list. */
    override fun setCurrentPost(post: Post) {
        adapter.removePost(post)
    }

    /** A first page: the list is replaced, with the pinned post, if any, on top. */
    override fun resetPosts(posts: List<Post>, post: Post?) {
        val page = listOfNotNull(post?.apply { isPinned = true }) + posts
        adapter.clearPosts()
        adapter.unfilteredPosts = page.toMutableList()
        appendPosts(page)
    }

    override fun setLoading(isLoading: Boolean) {
        if (isLoading) showRefreshing() else hideRefreshing()
    }

    override fun showPostMenu(post: Post) {
        TimelinePostMenu(this, post).invoke()
    }

    override fun onItemClick(typeAction: BottomSheetMenuDialog.ActionType) {
        val post = actionPost ?: return
        val context = requireContext()
        when (typeAction) {
            BottomSheetMenuDialog.ActionType.POST_BLOCK -> presenter.onPostMute(context, post)
            BottomSheetMenuDialog.ActionType.POST_REPORT -> presenter.onPostReport(context, post)
            BottomSheetMenuDialog.ActionType.POST_CHAT -> presenter.showMessageAction(context, post)
            BottomSheetMenuDialog.ActionType.POST_SHARE -> presenter.onPostShare(context, post)
            BottomSheetMenuDialog.ActionType.POST_COPY -> presenter.copyPostText(context, post)
            BottomSheetMenuDialog.ActionType.POST_PIN -> presenter.openGroupPost(context, post.id, timelineGroup?.id)
            BottomSheetMenuDialog.ActionType.POST_REMOVE -> presenter.onPostDelete(context, post)
            else -> {}
        }
    }

    override fun showMessage(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }
    // endregion

    // region Row callbacks
    fun onItemClick(post: Post) {
        // A call post opens the list of the calls shown here, on the tapped one.
        val calls = adapter.posts.filter { it.conferenceCall != null }
        if (post.conferenceCall != null) return presenter.showPostImages(childFragmentManager, calls, calls.indexOfFirst { it.id == post.id })
        presenter.onPostClick(requireContext(), post)
    }

    /** The call list's join button joins that call, as a call post's call area does. */
    override fun onPostSelected(post: Post) {
        CallJoinAction(presenter, post, false, requireActivity()).invoke()
    }

    fun onReplyClick(post: Post) {
        runIfLoggedIn(ReportPostAction2(this, post))
    }

    fun onRepostClick(post: Post) {
        runIfLoggedIn { presenter.onPostRepost(requireContext(), post) }
    }

    fun onCallClick(post: Post) {
        runIfLoggedIn(ShareSheetAction(this, post))
    }

    fun onProfileClick(user: User) {
        navigator.openProfileOfUser(user)
    }

    fun onLikeClick(post: Post, holder: PostItemViewHolder) {
        runIfLoggedIn(PromoteBannerAction(this, post, holder))
    }

    /** Only the pinned post has the unpin button; in a group the group's pin is removed. */
    fun onDeletePinClick() {
        UnpinDialogAction(presenter, requireContext(), timelineGroup?.id).invoke()
    }

    fun onShareClick(post: Post) {
        PostShareAction(this, post).invoke()
    }

    fun onSurveyVoteClick(view: PostSurveyView, survey: Survey, choiceId: Long) {
        runIfLoggedIn { presenter.voteSurvey(requireContext(), view, survey, choiceId) }
    }

    fun onOtherButtonClick(post: Post) {
        PostOptionAction(this, post).invoke()
    }

    /** A post that failed to send is sent again, keeping its place in the list. */
    fun onPostingResendClick(post: Post) {
        post.isFailToSend = false
        postManager.send(post, true)
    }

    fun onPostingRemoveClick(post: Post) {
        postManager.removePost(post)
    }
    // endregion

    companion object {
        private const val ARG_POST = "post"
        private const val ARG_TYPE = "type"
        private const val ARG_USER = "user"
        private const val ARG_GROUP = "group"
        private const val ARG_ALLOWS_REFRESH = "allows_refresh"
        private const val REFRESH_SECONDS = 30L

        /**
         * [post] is the conversation's post (type 3), [user] the author of a user timeline
         * (type 4), [group] the group of a group timeline (type 5). A timeline shown inside
         * another scrolling screen passes false for [allowsRefresh] to turn pull-to-refresh off.
         */
        fun newInstance(post: Post?, type: Int, user: User? = null, group: Group? = null, allowsRefresh: Boolean = true): TimelineFragment {
            return TimelineFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_TYPE, type)
                    post?.let { putString(ARG_POST, AppUtils.toJsonForRealm(it)) }
                    user?.let { putString(ARG_USER, AppUtils.toJsonForRealm(it)) }
                    group?.let { putString(ARG_GROUP, AppUtils.toJsonForRealm(it)) }
                    putBoolean(ARG_ALLOWS_REFRESH, allowsRefresh)
                }
            }
        }
    }
}
