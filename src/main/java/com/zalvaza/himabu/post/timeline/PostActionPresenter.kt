/*
 * Handles what a user does to posts on a timeline and loads the posts for it, with
 * TimelinePostsView as the only screen it drives. Most post actions are wrapped in an action or
 * consumer object that receives this presenter, and they run only after the Post feature check in
 * checkPostFeature lets them through; call actions go through the Call feature check and a
 * permission request. Loading is driven by onProgress: view.postCount picks which API request is
 * made, itemCount 0 means a first page, and lastPostId is the paging cursor sent with later pages.
 * Every Rx request subscribes on the io scheduler, delivers to the view on the main thread, and
 * hands its disposable to view.addDisposable, so the view controls when requests are cancelled.
 * Loaded posts can be trimmed with the two filter methods, which drop posts with no user, blocked
 * posts, stale posts or repeated authors.
 */
package com.zalvaza.himabu.post.timeline

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.fragment.app.FragmentManager
import app.device.LogSettings
import app.device.TimeUtil
import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.R
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.analytic.AnalyticsTracker
import com.zalvaza.himabu.api.HimabuApi
import com.zalvaza.himabu.api.response.GetPostsResponse
import com.zalvaza.himabu.chat.ChatGate
import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog
import com.zalvaza.himabu.conferencecallsdialog.ConferenceCallsDialog
import com.zalvaza.himabu.enumswitch.ShareTarget
import com.zalvaza.himabu.enumswitch.SnsShare
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.model.SuggestedUsers
import com.zalvaza.himabu.model.Survey
import com.zalvaza.himabu.navigation.ActivityRequest
import com.zalvaza.himabu.navigation.Navigator
import com.zalvaza.himabu.post.activity.ConversationActivity
import com.zalvaza.himabu.post.activity.FirstPostPromoteActivity
import com.zalvaza.himabu.post.customview.PostSurveyView
import com.zalvaza.himabu.post.viewholder.PostItemViewHolder
import com.zalvaza.himabu.postmanagement.PostComposer
import com.zalvaza.himabu.profile.UserFollowManager
import com.zalvaza.himabu.repository.UserRepository2
import com.zalvaza.himabu.util.FeatureFlags
import com.zalvaza.himabu.util.PermissionHelper
import com.zalvaza.himabu.util.SoundPlayer
import com.zalvaza.himabu.webrtc.CallManager
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.utils.view.AlertConfig
import java.util.concurrent.TimeUnit
import kotlin.random.Random

/**
 * The internal members are shared with the action and consumer objects built below, each of which
 * is given this presenter.
 */
class PostActionPresenter(
    internal val view: TimelinePostsView,
    private val navigator: Navigator,
    private val prefs: AppPreferences,
    internal val api: HimabuApi,
    private val userInteractor: UserRepository2,
    internal val account: SessionManager,
    private val chat: ChatGate,
    private val profile: UserFollowManager,
    private val analytics: AnalyticsTracker,
    private val postManager: PostComposer,
    private val callingManager: CallManager,
    internal val effectSoundsManager: SoundPlayer,
    private val featureMaintenanceManager: FeatureFlags,
    private val snsShare: SnsShare
) : TimelineActions {

    internal var topPostId: Long? = null
    /**
     * Paging cursor sent as the last-seen id on every non-first page request; onProgress sets it
     * back to null whenever a first page (itemCount 0) is loaded.
     */
    internal var lastPostId: Long? = null

    /**
     * Read once when the presenter is built, so a cutoff that passes while it is alive does not
     * change isInExperiment.
     */
    private val isAfterCutoff = TimeUtil.nowMillis() > prefs.hideFirstPostPromotingUntil
    // Roughly one in three eligible sessions hides the suggestions
    private val isInExperiment = isAfterCutoff && Random.nextInt(3) == 0

    companion object {}

    override fun isPromotingFirstPosts(): Boolean = isInExperiment

    /**
     * A post counts as hidden only when its id is in the locally stored block list; the server is
     * not asked.
     */
    private fun isPostHidden(post: Post): Boolean {
        return prefs.localPostBlockList.contains(post.id)
    }

    override fun isPostReportedMessageVisible(post: Post): Boolean {
        return postManager.isHidden(post)
    }

    /**
     * The suggestions are still read from profile, but null is returned whenever isPromotingFirstPosts() is
     * true.
     */
    override fun getSuggestedUsers(): SuggestedUsers? {
        val users = profile.suggestedUsers
        return if (isPromotingFirstPosts()) null else users
    }

    /**
     * Suggestions load only when post count is 0 and isPromotingFirstPosts() is false. The type is picked
     * at random on each call, so repeated calls can ask for different types.
     */
    fun loadSuggestedUsers() {
        if (view.postCount == 0 && !isPromotingFirstPosts()) {
            val type = if (Random.nextBoolean()) SuggestedUsers.SuggestType.Recommended else SuggestedUsers.SuggestType.Everyday
            profile.loadSuggestions(type)
        }
    }

    override fun onPostReportedMessageClick(post: Post) {
        postManager.addPending(post)
    }

    fun showMessageAction(context: Context, post: Post) {
        // A post with no author opens no chat room.
        post.user?.let {
            chat.openChatRoom(context, navigator, it)
        }
    }

    /**
     * Runs without the Post feature check, unlike most other post actions.
     */
    override fun onPostHide(context: Context, post: Post) {
        postManager.removePost(post)
    }

    override fun onPostComment(context: Context, post: Post) {
        checkPostFeature(context, QuotePostAction(this, context, post))
    }

    fun showReplyAction(context: Context, post: Post) {
        ConversationActivity.startPost(context, post.id)
    }

    fun showRepostAction(context: Context, post: Post) {
        // A post the composer still holds for its group is one that was not yet sent, so its
        // failure flag is cleared and it is sent again; any other post just becomes the view's
        // current post.
        if (postManager.postsForGroup(post.groupId).contains(post)) {
            post.isFailToSend = false
            postManager.send(post, true)
        } else {
            view.setCurrentPost(post)
        }
    }

    override fun onPostMore(context: Context, post: Post) {
        checkPostFeature(context, PostMoreAction(this, post, context))
    }

    override fun onPostMute(context: Context, post: Post) {
        // Only a "yes" answer passes this filter, so a "no" answer completes the chain empty and
        // neither consumer below is called.
        fun filter(isAgree: Boolean) = isAgree

        post.user?.let {
            val alert = AlertConfig(
                context,
                title = null,
                message = context.getString(R.string.common_block_alert_message, it.nickname),
                positiveText = context.getString(R.string.common_yes),
                negativeText = context.getString(R.string.common_no)
            )

            // The block request runs on io once the dialog is confirmed, and its result comes back
            // on main, where the post is removed or the error is shown.
            val disposable = alert.asSingle()
                .filter(::filter)
                .observeOn(Schedulers.io())
                .flatMap { _ -> userInteractor.blockUser(it.id) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PostRemovedConsumer(this, context, post), PostActionErrorConsumer(this, context, post))

            view.addDisposable(disposable)
        }
    }

    fun copyPostText(context: Context, post: Post) {
        val clipboard: ClipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val text = ClipData.newPlainText("text", post.text)
        clipboard.setPrimaryClip(text)
        view.showMessage(context.getString(R.string.post_copy_text_finish))
    }

    override fun refreshFeed() {
        // Only two timelines refresh: postCount 1 reloads the following timeline from its start
        // (null cursor), and postCount 5 reloads the current group's timeline when a group is set;
        // every other value requests nothing.
        val observable = when (view.postCount) {
            1 -> api.getFollowingTimeline(null)
            5 -> {
                val currentGroup = view.currentGroup
                if (currentGroup != null) api.getTimelineForGroup(currentGroup.id) else null
            }
            else -> null
        }

        if (observable != null) {
            // Refresh errors are swallowed by SilentErrorConsumer, so a failed refresh leaves the
            // shown posts unchanged.
            val disposable = observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(PostsSyncConsumer(this), SilentErrorConsumer)
            view.addDisposable(disposable)
        }
    }

    /**
     * itemCount is the number of items already in the list; 0 loads a first page, and any other
     * value loads the page after lastPostId.
     */
    override fun onProgress(itemCount: Int) {
        val currentUser = account.currentUser
        // With no signed-in user the list is emptied and the spinner stopped, and nothing is
        // requested.
        if (currentUser == null) {
            view.resetPosts(emptyList())
            view.hideRefreshing()
            return
        }

        // Example: postCount 2 or 8 is a call timeline, so a user without vip gets an emptied list
        // and no request, while a vip user goes on with isCallTimeline true.
        val isCallTimeline = view.postCount == 2 || view.postCount == 8
        if (isCallTimeline && !currentUser.vip) {
            view.appendPosts(emptyList())
            view.resetPosts(emptyList())
            view.clearPosts()
            view.hideRefreshing()
            return
        }

        // On a first page the cursor is reset and the empty state and spinner are shown before the
        // request. The when block further down still runs afterwards for the same call.
        if (itemCount == 0) {
            lastPostId = null

            view.showEmptyState()
            view.showRefreshing()

            val observable: Maybe<GetPostsResponse>? = when (view.postCount) {
                // postCount 0 asks the call timeline for 10 posts with isCallTimeline false, and
                // postCount 2 (reached only by vip users) asks with true.
                0 -> api.getCallTimeline(null, 10, isCallTimeline)
                1 -> api.getFollowingCallTimeline(null, 10)
                2 -> api.getCallTimeline(null, 10, isCallTimeline)
                else -> null
            }

            if (observable != null) {
                val disposable = observable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(PostsConsumer(this), IgnoreErrorConsumer)

                if (disposable != null) {
                    view.addDisposable(disposable)
                }
            }
        }

        when (view.postCount) {
            3 -> {
                val lastPost = view.lastPost
                // lastPost is read once into a local, so the non-null check above keeps the !!
                // safe. The conversation is paged from lastPostId, and view.hasMorePosts() is
                // passed along.
                if (lastPost?.conversationId != null) {
                    val disposable = api.getConversation(lastPost.conversationId!!, lastPost.groupId, lastPostId, view.hasMorePosts())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .doFinally(ReloadRunnable(this, itemCount))
                        .subscribe(PinnedPostsConsumer(this, itemCount), ErrorConsumer2(this, itemCount))
                    view.addDisposable(disposable)
                } else if (lastPost != null) {
                    view.resetPosts(listOf(lastPost))
                    view.hideRefreshing()
                }
            }
            4 -> {
                val user = view.currentUser
                // Without a user on the view, this branch requests nothing and leaves the spinner
                // as it is.
                if (user != null) {
                    val disposable = api.getTimelineForUser(user.id, lastPostId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .doFinally(PresenterRefreshRunnable(this, itemCount))
                        .subscribe(PinnedPostsConsumer(this, itemCount), ReloadErrorConsumer(this, itemCount))
                    view.addDisposable(disposable)
                }
            }
            5 -> {
                val group = view.currentGroup
                if (group != null) {
                    // On a first page the group itself is fetched and handed to GroupLoadConsumer
                    // before GroupTimelineRequest asks for its posts. Later pages skip the group
                    // and page its timeline after lastPostId.
                    val observable = if (itemCount == 0) api
                        .getGroup(group.id)
                        // The group reaches the view on main (the list redraws it); its timeline is asked for on io.
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSuccess(GroupLoadConsumer(this, itemCount))
                        .observeOn(Schedulers.io())
                        .flatMap(GroupTimelineRequest(group, this, itemCount))
                    else api.getTimelineForGroup(group.id, lastPostId)

                    // Thread hops: the request subscribes on io, the posts reach the view on main,
                    // marking the first page read runs back on io, so every view callback stays on
                    // the main thread.
                    val disposable = observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(PresenterRefreshRunnable(this, itemCount))
                        .doOnSuccess(PostsResponseConsumer(this, itemCount))
                        .observeOn(Schedulers.io())
                        .flatMap(ReadGroupPostFunction(this, itemCount))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(IgnoreResponseConsumer, ErrorConsumer(this, itemCount))
                    view.addDisposable(disposable)
                }
            }
            else -> {
                // postCount 1, 6, 7 and 8 each map to a fixed endpoint; every other value uses the
                // no-reply timeline when that setting is on, else the plain timeline.
                val observable = when (view.postCount) {
                    1 -> api.getFollowingTimeline(lastPostId)
                    6 -> api.getCallTimeline(lastPostId, forVip = isCallTimeline)
                    7 -> api.getFollowingCallTimeline(lastPostId)
                    8 -> api.getCallTimeline(lastPostId, forVip = isCallTimeline)
                    else -> if (prefs.noReplyTimelineSettingEnabled) api.getNoReplyTimeline(lastPostId, isCallTimeline)
                    else api.getTimeline(lastPostId, isCallTimeline)
                }

                // On a first page RefreshAction runs in doOnSuccess, so it runs before
                // PostsLoadConsumer receives the posts.
                val disposable = observable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnSuccess { if (itemCount == 0) RefreshAction(this).run() }
                    .subscribe(PostsLoadConsumer(this, itemCount), PresenterErrorConsumer(this))
                view.addDisposable(disposable)
            }
        }
    }

    /**
     * Keeps input order. A post is dropped, checked in this order, when it has no user, its id is
     * in the local block list, the author of the post it replies to is blocked, or its id equals
     * excludePostId. Example: with excludePostId 7, posts 5, 7 and 9 (all with users, none
     * blocked) give 5 and 9, and with a null excludePostId all three stay.
     */
    internal fun filterPostsExcludingId(posts: List<Post>, excludePostId: Long? = null): List<Post> {
        val filteredPosts = mutableListOf<Post>()
        posts.forEach {
            var canAdd = true
            if (it.user == null) {
                if (LogSettings.level >= 2) {
                    Log.d(
                        "${LogSettings.tag}.${PostActionPresenter::class.java.simpleName}",
                        "${Thread.currentThread().name} this post do not has user: ${it.id}"
                    )
                }
                // Each dropped post is logged only when LogSettings.level is 2 or higher.
                canAdd = false
            } else if (isPostHidden(it)) {
                if (LogSettings.level >= 2) {
                    Log.d(
                        "${LogSettings.tag}.${PostActionPresenter::class.java.simpleName}",
                        "${Thread.currentThread().name} this post is blocked: ${it.id}"
                    )
                }
                canAdd = false
            } else if (it.inReplyToPost?.user != null && account.isBlockedUser(it.inReplyToPost.user)) {
                if (LogSettings.level >= 2) {
                    Log.d(
                        "${LogSettings.tag}.${PostActionPresenter::class.java.simpleName}",
                        "${Thread.currentThread().name} this post user is blocked: ${it.inReplyToPost.user.nickname}"
                    )
                }
                canAdd = false
            } else if (excludePostId != null && it.id == excludePostId) {
                canAdd = false
            }
            if (canAdd) {
                filteredPosts.add(it)
            }
        }
        return filteredPosts
    }

    /**
     * Keeps only posts that have a user and were created less than three hours ago. For each
     * author only the first such post in input order is kept, and the last 10 of the result are
     * returned.
     */
    internal fun filterRecentUniqueUserPosts(posts: List<Post>): List<Post> {
        val postsFiltered = mutableListOf<Post>()
        val now = TimeUtil.nowSeconds()

        // The cutoff is strict: with now = 100000 the limit is 100000 - 10800 = 89200, so a post
        // created at 89200 is dropped and one at 89201 is kept.
        posts.filter { it.user != null }
            .filter { it.createdAt > now - TimeUnit.HOURS.toSeconds(3) }
            .forEach { post ->
            // keep only the first post of each user
            val users = postsFiltered.map { it.user }

            if (!users.contains(post.user)) postsFiltered.add(post)
        }

        return postsFiltered.takeLast(10)
    }

    override fun openUserPage(context: Context, groupId: Long?) {
        checkPostFeature(context, GroupPostAction(this, context, groupId))
    }

    override fun onPostShare(context: Context, post: Post) {
        snsShare.shareToChooser(context, ShareTarget.PostShareTarget(post))
    }

    override fun onPostTranslate(context: Context, post: Post) {
        checkPostFeature(context, ShowPostTextAction(this, post, context))
    }

    override fun openGroup(context: Context, groupId: Long) {
        // On the user page (postCount 4) this does nothing; elsewhere it opens the profile for
        // groupId.
        val isUserPage = view.postCount == 4
        if (!isUserPage) {
            navigator.openProfile(groupId)
        }
    }

    override fun openGroupPost(context: Context, postId: Long, groupId: Long?) {
        checkPostFeature(context, PinPostAction(this, groupId, postId, context))
    }

    override fun openUserProfileWithPost(context: Context, postId: Long?) {
        checkPostFeature(context, OpenPostAction(this, context, postId))
    }

    override fun onPostClick(context: Context, post: Post) {
        checkPostFeature(context, PostClickAction(this, context, post))
    }

    override fun onPostLike(context: Context, post: Post, viewHolder: PostItemViewHolder) {
        checkPostFeature(context, LikeToggleAction(this, post, viewHolder))
    }

    override fun voteSurvey(context: Context, postSurveyView: PostSurveyView, survey: Survey, choiceId: Long) {
        checkPostFeature(context, VoteSurveyAction(this, survey, choiceId, postSurveyView))
    }

    override fun showShareDialog(context: Context, fragmentManager: FragmentManager, post: Post) {
        // A repost opens the conversation of the post it shares, a shared group first checks
        // access to that group, and any other post type, or a missing shareable, does nothing.
        when(post.postType) {
            "repost" -> post.shareable?.post?.let { showReplyAction(context, it) }
            "shareable_group" -> post.shareable?.group?.let { checkGroupAccess(context, fragmentManager, it.id) }
        }
    }

    override fun showPostImages(fragmentManager: FragmentManager, posts: List<Post>, position: Int) {
        val dialog = ConferenceCallsDialog.newInstance(posts, position)
        dialog.show(fragmentManager, "call_list_dialog")
    }

    override fun showLoading(context: Context) {
        // The result comes back to the view under the FIRST_POST_PROMOTE request code.
        val intent = Intent(context, FirstPostPromoteActivity::class.java)
        view.startActivityForResult(
            intent,
            ActivityRequest.FIRST_POST_PROMOTE.requestCode
        )
    }

    override fun showPostOptions(activity: Activity, post: Post, isVideoEnabled: Boolean) {
        // Inside the Call feature check the join is tracked before the permission request, so the
        // event is logged even if permission is later refused.
        featureMaintenanceManager.checkFeature(activity, FeatureFlags.Feature.Call, {
            trackCallJoined(isVideoEnabled, isGroup = false)
            if (isVideoEnabled) requestVideoCallPermission(activity, post) else requestVoiceCallPermission(activity, post)
        })
    }

    override fun showActionMenu(context: Context, fragmentManager: FragmentManager, actionTypes: List<BottomSheetMenuDialog.ActionType>) {
        BottomSheetMenuDialog.createDialog(actionTypes).show(fragmentManager, "menu")
    }

    private fun trackCallJoined(isVideoEnabled: Boolean, isGroup: Boolean) {
        // Example: a video join with isGroup false sends "post_video_call_joined" with is_group
        // set by analytics.toYesNo(false). The call path above always passes isGroup false.
        val event = if (isVideoEnabled) "post_video_call_joined" else "post_voice_call_joined"
        analytics.trackEvent(event, mapOf("is_group" to analytics.toYesNo(isGroup)))
    }

    override fun hideLoading() {
        view.hideRefreshing()
    }

    override fun onPostReport(context: Context, post: Post) {
        checkPostFeature(context, ReportPostAction(this, post, context))
    }

    override fun onPostDelete(context: Context, post: Post) {
        checkPostFeature(context, RemovePostAction(this, post, context))
    }

    override fun onPostEdit(context: Context, post: Post) {
        checkPostFeature(context, EditPostAction(this, context, post))
    }

    /** A repost opens the composer on the repost intent, as editing does. */
    override fun onPostRepost(context: Context, post: Post) {
        checkPostFeature(context, EditPostAction(this, context, post))
    }

    /**
     * Joins the call a post announces, once the call permissions are granted. Posts without a
     * call, a server or an author, and signed-out users, join nothing.
     */
    internal fun joinCall(post: Post, video: Boolean) {
        val call = post.conferenceCall ?: return
        val server = call.server ?: return
        val host = post.user ?: return
        val currentUser = account.currentUser ?: return
        // Video is switched on or off before the call starts. The success result is ignored, and
        // only errors reach the view.
        callingManager.setVideoEnabled(video)
        view.addDisposable(callingManager.callOneToOne(call.id, server, host.id, currentUser.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, { view.onError(it) }))
    }

    /**
     * Every action wrapped here runs only if the Post feature check calls it back.
     */
    private fun checkPostFeature(context: Context, action: () -> Unit) {
        featureMaintenanceManager.checkFeature(context, FeatureFlags.Feature.Post, action)
    }

    fun checkGroupAccess(context: Context, fragmentManager: FragmentManager, groupId: Long) {
        // Errors go to QuietErrorConsumer, so a group that fails to load opens nothing.
        val disposable = api.getGroup(groupId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(GroupAccessConsumer(this, context, groupId), QuietErrorConsumer)
        view.addDisposable(disposable)
    }

    internal fun requestVoiceCallPermission(context: Activity, post: Post) {
        // A voice permission is asked for only when the post has a call and an author. The video
        // request below does not check them here, and it hands the result to
        // VideoCallPermissionCallback.
        if (post.conferenceCall != null && post.user != null) {
            PermissionHelper.requestPermission(context, ActivityRequest.PERMISSION_CALL_VOICE.requestCode) { joinCall(post, false) }
        }
    }

    internal fun requestVideoCallPermission(activity: Activity, post: Post) {
        PermissionHelper.requestPermission(activity, ActivityRequest.PERMISSION_CALL_VIDEO.requestCode, VideoCallPermissionCallback(this, activity, post))
    }
}
