/*
 * Drives the notification activity list. It loads pages from an ActivitySource on an io thread,
 * filters them there, and then pushes the kept list plus at most one banner to the ActivityView on
 * the main thread. Page 0 restarts the source and replaces the list, while later pages call
 * loadNext and append. A signed-out user gets an empty list without any request. Clicks are
 * dispatched by type string to navigator calls, conversation screens, or a group fetch whose
 * result picks the group screen, and each subscription is handed to the view through
 * addDisposable.
 */
package com.zalvaza.himabu.notification.activity

import com.zalvaza.himabu.R
import com.zalvaza.himabu.api.HimabuClient
import com.zalvaza.himabu.group.activity.GroupActivity
import com.zalvaza.himabu.group.activity.GroupInfoActivity
import com.zalvaza.himabu.group.activity.GroupMemberActivity
import com.zalvaza.himabu.model.Activity
import com.zalvaza.himabu.model.Group
import com.zalvaza.himabu.post.activity.ConversationActivity
import com.zalvaza.himabu.HimabuConfig
import androidx.core.app.NotificationManagerCompat
import com.zalvaza.himabu.util.RxTwitter
import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.navigation.Navigator
import com.zalvaza.himabu.listitems.ActionHeader
import com.twitter.sdk.android.core.TwitterCore
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NotificationPresenterImpl(private val view: ActivityView,private val navigator: Navigator,
                                private val twitterEnabled: Boolean,
                                private val config: HimabuConfig, private val activitySource: ActivitySource,
                                private val prefs: AppPreferences, internal val account: SessionManager, private val apiClient: HimabuClient) :
        ActivityListMarker{
    /**
     * Holds the rows shown so far. Page 0 replaces it, later pages append to it, and banner-only
     * redraws reuse it.
     */
    private var activities: List<Activity> = emptyList()
    /**
     * This banner's button opens the system notification settings.
     */
    private val notificationBanner =  ActionHeader.ActionItem(R.drawable.ic_notification, R.color.ic_blue, R.string.notification_setting_title, R.string.notification_setting_alert_description, R.string.notification_allow, { navigator.openNotificationSettings() })
    /**
     * This banner's button runs syncTwitterAccount. Once a sync succeeds, the banner stops being
     * offered.
     */
    private val twitterBanner =  ActionHeader.ActionItem(R.drawable.ic_twitter, R.color.ic_blue, R.string.twitter_following_banner_title, R.string.twitter_following_banner_description, R.string.twitter_following_banner_button, this::syncTwitterAccount)



    /**
     * Does nothing without an active Twitter session. On success it clears the banner preference,
     * so buildBanners no longer picks this banner, and then redraws the current list. Errors go to
     * the view.
     */
    private fun syncTwitterAccount() {
        val session = TwitterCore.getInstance().sessionManager.activeSession
        if (session != null) {
            view.addDisposable(RxTwitter.sync(session, config.reproApiKey)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        prefs.shouldShowTwitterFollowingBanner = false
                        view.showActivities(buildBanners(), activities)
                    }, { view.onError(it) }))
        }
    }



    /**
     * The page number only decides between refresh and continue. The source's own cursor decides
     * what loadNext fetches, so pages must be requested in sequence.
     */
    override fun loadActivities(page: Int) {
        val refresh = page == 0
        if(account.currentUser== null){
            activities= emptyList()
            view.showActivities(buildBanners(),activities)
            // No request is made here, so the view is told directly that loading has finished.
            view.onComplete()
        } else {
            // If the Maybe completes empty, doOnSuccess and the success lambda never run, so
            // neither onComplete nor showActivities is called. onComplete fires before the list is
            // shown.
            view.addDisposable((if(refresh) activitySource.loadFirst() else activitySource.loadNext())
                    .subscribeOn(Schedulers.io())
                    .map { filterActivities(it.activities) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess { view.onComplete() }
                    .subscribe({ list ->
                        activities = if (refresh) list else activities + list
                        // For example, a refresh keeping 30 rows followed by a next page keeping
                        // 20 shows 50. If a later page fails, the earlier rows stay.
                        view.showActivities(buildBanners(), activities)
                    }, view::onError))
        }
        // This check also runs for signed-out users. The emitted value is unused and only triggers
        // a redraw, and errors are dropped silently.
        if(refresh && twitterEnabled && prefs.shouldCheckTwitterFollowingStatus){
            val session = TwitterCore.getInstance().sessionManager.activeSession
            if (session != null) {
                view.addDisposable(RxTwitter.follow(session, config.reproApiKey)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe({ view.showActivities(buildBanners(), activities) }, { }))
            }
        }
    }

    private fun isValid(activity: Activity) = isKnownTypeOf(activity)

    /**
     * This is the list of type strings the screen can show. A null or unlisted type is removed
     * first in filterActivities.
     */
    private fun isKnownType(it:Activity) = when (it.type) {
        "conference_call_invite","follow","like","group_accepted","group_invite",
        "group_promote","group_ownership","follow_request","group_request",
        "follow_accepted", "id_check_checking", "id_check_success", "id_check_failed", "repost", "reply","today_news",
        "profile_screenshot","review_pending","popular_post" -> {
            true
        }
        else -> false
    }

    // An activity without a user is kept here; those of blocked users are dropped.
    private fun isNotBlocked(activity: Activity) = activity.user == null || NotBlockedFilter(this)(activity)

    // Activities whose type needs a referenced post, group, follower, post ids or user are dropped without it
    private fun isKnownTypeOf(activity: Activity) = activity.type?.let {
        // Types not listed here, such as follow_request, popular_post or the id_check ones, need
        // no reference. A null type yields true, but by then isKnownType has already removed it.
        when (it) {
            "conference_call_invite","repost", "reply" -> null!=activity.fromPost
            "group_accepted","group_invite","group_promote","group_request","group_ownership" -> null!=activity.group
            "follow" -> (activity.followers ?: emptyList()).isNotEmpty()
            "today_news" -> (activity.fromPostIds ?: emptyList()).isNotEmpty()
            "like" -> null!=activity.toPost
            "follow_accepted", "profile_screenshot" -> null!=activity.user
            else -> true
        }
    } ?: true


    private fun isSupported(it: Activity) = isKnownType(it)



    /**
     * The !! dereferences rely on isKnownTypeOf having required those references before the item
     * entered the list. popular_post is not checked there, so a missing post opens with an empty
     * id list. Types without a branch do nothing, and the id_check types only show loading.
     */
    override fun onActivityClick(item: Activity){
        val context = view.requireContext()
        when (item.type) {
            "group_request","group_invite","group_promote","group_accepted","group_ownership" -> view.addDisposable(apiClient.api.getGroup(item.group!!.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response -> response.group?.let { openGroup(item.type!!, it) } }, { view.onError(it) }))
            "like" -> navigator.openPostLike(item.toPost!!.id)
            "follow_request"-> navigator.openFollowRequest()
            "follow"-> navigator.openFollow(false, false, true)
            "popular_post"-> navigator.openConversation(listOfNotNull(item.fromPost?.id))
            "today_news"-> navigator.openConversation(item.fromPostIds ?: emptyList())
            "conference_call_invite","repost", "reply" -> ConversationActivity.startPost(context, item.fromPost!!.id, item.type == "reply", item.type == "repost")
            "review_pending" -> navigator.openReview(true)
            "profile_screenshot",
            "follow_accepted" -> navigator.openProfileOfUser(item.user!!)
            "id_check_success",
            "id_check_checking",
            "id_check_failed" ->view.showLoading()
        }
    }
    /**
     * For group_request, the member screen opens only when the current user owns the group. For
     * promote and ownership, the info screen opens only for members. For other types, members go
     * to the group, a group the user cannot join shows details, a private group shows the invite,
     * and otherwise the group opens. Every other case does nothing.
     */
    private fun openGroup(type: String, group: Group){
        val context = view.requireContext()
        when(type){
            "group_request" ->{
                if(group.owner ==account.currentUser){
                    GroupMemberActivity.startActivity(context,group.id,true)
                }
            }
            "group_promote", "group_ownership" ->{
                if (group.isJoined){
                    GroupInfoActivity.start(context,group.id)
                }
            }
            else -> {
                if(group.isJoined){
                    GroupActivity.start(context,group.id)
                }else if (!group.canJoin(account.currentUser)){
                    view.showGroupDetails(group)
                }else if(group.isPrivate){
                    view.showGroupInvite(group)
                }else{
                    GroupActivity.start(context,group.id)
                }
            }
        }
    }

    /**
     * Returns at most one banner. The notification banner is chosen when twitterEnabled is set and
     * system notifications are off. Otherwise the Twitter banner is chosen while its preference is
     * true. For example, with twitterEnabled false and notifications off, the result is still the
     * Twitter banner if the preference is set.
     */
    private fun buildBanners():List<Any>{
        val notificationsEnabled = NotificationManagerCompat.from(view.requireContext()).areNotificationsEnabled()
        return listOfNotNull(if (twitterEnabled && !notificationsEnabled) notificationBanner else if(prefs.shouldShowTwitterFollowingBanner)twitterBanner else null)
    }

    /**
     * The filters run in this order: type whitelist, then blocked users, then required references.
     * Running the whitelist first means a null type never reaches isKnownTypeOf.
     */
    private fun filterActivities(list: List<Activity>) = list
                .asSequence()
                .filter(this::isSupported)
                .filter(this::isNotBlocked)
                .filter(this::isValid)
                .toList()

}
