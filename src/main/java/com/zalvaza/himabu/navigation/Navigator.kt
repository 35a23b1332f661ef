/*
 * Wraps one Activity and turns each navigation call into an Intent launch from that activity.
 * Every launch runs as a block handed to runThrottled on a single ActionThrottle held by this
 * Navigator, so all methods share that one instance. Most methods call startActivity. Some call
 * startActivityForResult with an ActivityRequest code, and the caller's own onActivityResult
 * receives the outcome. A few delegate to AppUtils instead of building an Intent. After a
 * selected-images result arrives, getImagesFromIntent turns the returned Intent back into image
 * models.
 */
package com.zalvaza.himabu.navigation

import android.app.Activity
import android.content.Intent
import app.device.ActionThrottle
import com.zalvaza.himabu.R
import com.zalvaza.himabu.account.activity.AccountInputActivity
import com.zalvaza.himabu.account.activity.DataTakeoverActivity
import com.zalvaza.himabu.follow.activity.FollowActivity
import com.zalvaza.himabu.follow.activity.FollowRequestActivity
import com.zalvaza.himabu.idcardcheck.IdCardCheckSupportActivity
import com.zalvaza.himabu.media.ImageViewerActivity
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.post.activity.CallTimelineActivity
import com.zalvaza.himabu.post.activity.ConversationActivity
import com.zalvaza.himabu.post.activity.PostLikeActivity
import com.zalvaza.himabu.post.create.ImageViewModel
import com.zalvaza.himabu.post.create.ShowSelectedImagesActivity
import com.zalvaza.himabu.profile.activity.ProfileActivity
import com.zalvaza.himabu.review.activity.ReviewActivity
import com.zalvaza.himabu.review.deletion.ReviewDeletionActivity
import com.zalvaza.himabu.search.SearchActivity
import com.zalvaza.himabu.setting.activity.AnalysisSettingActivity
import com.zalvaza.himabu.setting.activity.LanguageSettingActivity
import com.zalvaza.himabu.setting.activity.PrivacySettingActivity
import com.zalvaza.himabu.util.AppUtils
import com.zalvaza.himabu.util.putArgs
import com.zalvaza.himabu.video.VideoPlayerActivity
import com.zalvaza.himabu.vip.VipActivity
import com.zalvaza.himabu.web.WebActivity

class Navigator(private val context: Activity) {

    /**
     * Created once per Navigator and passed every launch block below, so calls from different
     * methods go through the same instance.
     */
    private val dispatcher: ActionThrottle = ActionThrottle()

    fun openAnalysisSetting() {
        dispatcher.runThrottled {
            context.startActivity(AnalysisSettingActivity.createIntent(context))
        }
    }

    fun openLanguageSetting() {
        dispatcher.runThrottled {
            context.startActivity(Intent(context, LanguageSettingActivity::class.java))
        }
    }

    fun openPrivacyPolicy() {
        // Reads both strings from resources and hands them to openWeb. The throttled launch
        // happens there, not here.
        val url = context.getString(R.string.url_privacy)
        val title = context.getString(R.string.privacy_policy)
        openWeb(url, title)
    }

    fun openPrivacySetting() {
        dispatcher.runThrottled {
            context.startActivity(Intent(context, PrivacySettingActivity::class.java))
        }
    }

    fun openTerms() {
        val url = context.getString(R.string.url_terms)
        val title = context.getString(R.string.terms_title)
        openWeb(url, title)
    }

    fun openSearch() {
        dispatcher.runThrottled {
            context.startActivity(Intent(context, SearchActivity::class.java))
        }
    }

    fun openVip() {
        dispatcher.runThrottled {
            context.startActivity(Intent(context, VipActivity::class.java))
        }
    }

    /**
     * Forwards only the user's id, plus isSelf, to openProfile. The launch and its throttling
     * happen in that method.
     */
    fun openProfileOfUser(user: User, isSelf: Boolean = false) {
        this.openProfile(user.id, isSelf)
    }

    /**
     * The user id is wrapped in CallTimelineActivity.Args and attached with putArgs rather than
     * passed as a separate extra.
     */
    fun openCallTimeline(userId: Int) {
        dispatcher.runThrottled {
            context.startActivity(
                Intent(context, CallTimelineActivity::class.java)
                    .putArgs(CallTimelineActivity.Args(userId))
            )
        }
    }

    fun openReview(fromPost: Boolean) {
        dispatcher.runThrottled {
            context.startActivity(ReviewActivity.createIntent(context, fromPost))
        }
    }

    fun openProfile(userId: Long, isSelf: Boolean = false) {
        dispatcher.runThrottled {
            context.startActivity(ProfileActivity.newIntent(context, userId))
        }
    }

    fun openFollowRequest() {
        dispatcher.runThrottled {
            context.startActivity(FollowRequestActivity.createIntent(context))
        }
    }

    /**
     * Shared by openPrivacyPolicy and openTerms, which supply resource strings. The url and title
     * are passed as given to WebActivity.createIntent.
     */
    fun openWeb(url: String, title: String = "") {
        dispatcher.runThrottled {
            context.startActivity(WebActivity.createIntent(context, url, title))
        }
    }

    /**
     * Takes a video id and builds the intent through createYoutubeIntent. openVideoPlayer below
     * takes a full video URL and uses createVideoIntent instead. Both pass the position through as
     * given.
     */
    fun openVideoPlayerAlt(videoId: String, position: Long) {
        dispatcher.runThrottled {
            context.startActivity(
                VideoPlayerActivity.createYoutubeIntent(context, videoId, position)
            )
        }
    }

    fun openVideoPlayer(videoUrl: String, position: Long) {
        dispatcher.runThrottled {
            context.startActivity(
                VideoPlayerActivity.createVideoIntent(context, videoUrl, position)
            )
        }
    }

    fun openPostLike(postId: Long) {
        dispatcher.runThrottled {
            context.startActivity(PostLikeActivity.newIntent(context, postId))
        }
    }

    /**
     * The whole list of post ids goes to one intent through newPostIdsIntent.
     */
    fun openConversation(postIds: List<Long>) {
        dispatcher.runThrottled {
            context.startActivity(ConversationActivity.newPostIdsIntent(context, postIds))
        }
    }

    fun openAccountInput(accountType: Int) {
        dispatcher.runThrottled {
            context.startActivity(AccountInputActivity.createIntent(context, accountType))
        }
    }

    /**
     * The defaults start at the first image, with post id 0 and saving disabled. For example,
     * openImageViewer(urls) builds Args(urls, 0, 0, false). The values are packed into Args in
     * this parameter order.
     */
    fun openImageViewer(
        imageUrls: List<String>,
        initialPosition: Int = 0,
        postId: Long = 0,
        enableSaveImage: Boolean = false
    ) {
        dispatcher.runThrottled {
            context.startActivity(
                Intent(context, ImageViewerActivity::class.java)
                    .putArgs(
                        ImageViewerActivity.Args(
                            imageUrls,
                            initialPosition,
                            postId,
                            enableSaveImage
                        )
                    )
            )
        }
    }

    /**
     * Started for a result, so the outcome arrives in the caller's onActivityResult with this
     * request code. For example, POST_SHOW_SELECTED_IMAGES sends code 2. The caller then passes
     * the returned Intent to getImagesFromIntent.
     */
    fun openShowSelectedImagesForResult(images: List<ImageViewModel>, activityRequest: ActivityRequest) {
        dispatcher.runThrottled {
            context.startActivityForResult(
                ShowSelectedImagesActivity.createIntent(context, images),
                activityRequest.requestCode
            )
        }
    }

    fun getImagesFromIntent(intent: Intent): List<ImageViewModel> {
        // Reads the parcelable list stored under this key. The key must match the one used by
        // whatever sets the result Intent.
        return intent.getParcelableArrayListExtra("EXTRA_RESULT_IMAGES")
    }

    /**
     * Same activity as openIdCardCheckSupport, but this one builds Args(false) and is started for
     * a result.
     */
    fun openIdCardCheckForResult(activityRequest: ActivityRequest) {
        dispatcher.runThrottled {
            context.startActivityForResult(
                Intent(context, IdCardCheckSupportActivity::class.java)
                    .putArgs(IdCardCheckSupportActivity.Args(false)),
                activityRequest.requestCode
            )
        }
    }

    /**
     * All three flags are forwarded in order to FollowActivity.createIntent, which decides how
     * they combine.
     */
    fun openFollow(openFollowerList: Boolean, openFollowingList: Boolean, fixedAs: Boolean) {
        dispatcher.runThrottled {
            context.startActivity(
                FollowActivity.createIntent(
                    context,
                    openFollowerList,
                    openFollowingList,
                    fixedAs
                )
            )
        }
    }

    fun openDataTakeover(fromRegistration: Boolean) {
        dispatcher.runThrottled {
            context.startActivity(DataTakeoverActivity.createIntent(context, fromRegistration))
        }
    }

    /**
     * AppUtils performs the launch itself, but the call still goes through the dispatcher like
     * every other launch.
     */
    fun openNotificationSettings() {
        dispatcher.runThrottled {
            AppUtils.openNotificationSettings(context)
        }
    }

    fun openPlayStore() {
        dispatcher.runThrottled {
            AppUtils.openPlayStore(context)
        }
    }

    /**
     * No extras are attached. The caller tells this result apart only by the request code it
     * supplies.
     */
    fun openReviewDeletionForResult(activityRequest: ActivityRequest) {
        dispatcher.runThrottled {
            context.startActivityForResult(
                Intent(context, ReviewDeletionActivity::class.java),
                activityRequest.requestCode
            )
        }
    }


    /**
     * Builds Args(true) and uses plain startActivity, so unlike openIdCardCheckForResult no result
     * is routed back to the caller.
     */
    fun openIdCardCheckSupport() {
        dispatcher.runThrottled {
            context.startActivity(
                Intent(context, IdCardCheckSupportActivity::class.java)
                    .putArgs(IdCardCheckSupportActivity.Args(true))
            )
        }
    }
}
