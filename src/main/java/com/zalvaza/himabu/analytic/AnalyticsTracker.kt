/*
 * Collects app actions and user details and sends them to several analytics services. Events reach
 * it in two ways: EventBus posts handled by the @Subscribe methods, and direct calls to the public
 * track methods. Most of them end in trackEvent, which sends one event name and its parameters to
 * Answers, Firebase, AppsFlyer and Repro. The user id and profile attributes are set when a
 * MainActivity is created, on login and on user updates, and the id is cleared on ChatConfig.
 * Building an instance registers it with the default EventBus and starts Repro and AppsFlyer,
 * while the Answers and Firebase handles are created on first use.
 */
package com.zalvaza.himabu.analytic

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.appsflyer.AppsFlyerLib
import com.appsflyer.SingleInstallBroadcastReceiver
import com.crashlytics.android.answers.CustomEvent
import com.five_corp.ad.FiveAd
import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.api.error.ServerError
import com.zalvaza.himabu.fcm.PushNotifier
import com.zalvaza.himabu.main.MainActivity
import com.zalvaza.himabu.model.Gender
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.model.SchoolType
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.values.AuthConfig
import com.zalvaza.himabu.values.ChatConfig
import com.zalvaza.himabu.values.CountHolder
import com.zalvaza.himabu.values.DialogConfig
import com.zalvaza.himabu.values.EventConfig
import com.zalvaza.himabu.values.FlagPair
import com.zalvaza.himabu.values.GroupConfig
import com.zalvaza.himabu.values.HeaderConfig
import com.zalvaza.himabu.values.IntentHolder
import com.zalvaza.himabu.values.LinkConfig
import com.zalvaza.himabu.values.LoginType
import com.zalvaza.himabu.values.NoticeConfig
import com.zalvaza.himabu.values.NotificationTypeHolder
import com.zalvaza.himabu.values.ServerErrorInfo
import com.zalvaza.himabu.values.UserHolder
import com.zalvaza.himabu.values.UserLoginInfo
import com.zalvaza.himabu.values.WebConfig
import com.zalvaza.himabu.values.WordPair
import io.repro.android.Repro
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements ActivityLifecycleCallbacks, but only onActivityCreated does any work. The other
 * callbacks have empty bodies.
 */
class AnalyticsTracker(
    application: Application,
    config: HimabuConfig,
    private val prefs: AppPreferences,
    private val account: SessionManager
) : Application.ActivityLifecycleCallbacks {

    /**
     * The application context is used for AppsFlyer events and the install receiver, so no
     * Activity is kept.
     */
    private val context: Context = application.applicationContext

    /**
     * Calling the AnswersProvider object runs its invoke(), which returns the shared Answers
     * instance the first time this is read.
     */
    private val fabricAnalytics by lazy {
        AnswersProvider()
    }
    private val firebaseAnalytics by lazy {
        // The trailing () calls invoke() on the new provider, so this property holds the
        // FirebaseAnalytics instance itself.
        FirebaseAnalyticsProvider(application)()
    }
    private val appsFlyer = AppsFlyerLib.getInstance()

    init {
        // Registering in init means every @Subscribe method below gets events as soon as the
        // constructor has run.
        EventBus.getDefault().register(this)

        // Analytics: Repro
        Repro.setup(application, config.reproApiKey)
        Repro.enablePushNotification()

        // AppsFlyer の SDK 有効化
        appsFlyer.startTracking(application, config.appsflyerApiKey)
        // The listener is added after startTracking. When install conversion data arrives, it
        // copies fields into the Repro user profile.
        appsFlyer.registerConversionListener(application, ConversionDataListener())
    }

    /**
     * Does nothing for a null user. The same strings go to Firebase and Repro. FiveAd gets sex,
     * school and prefecture, and only while FiveAd.isInitialized() is true.
     */
    private fun setUserProperties(user: User?) {
        user?.also {
            // There is no else branch, so a new Gender value stops this from compiling until it is
            // mapped.
            val sex: String = when (user.gender()) {
                Gender.MALE -> "male"
                Gender.FEMALE -> "female"
                Gender.NONE -> "none"
            }
            // Any SchoolType not listed here is sent as "none".
            val school: String = when (user.schoolType()) {
                SchoolType.JUNIOR_HIGH_SCHOOL -> "junior_high_school"
                SchoolType.HIGH_SCHOOL -> "high_school"
                SchoolType.COLLEGE -> "college"
                SchoolType.UNIVERSITY -> "university"
                SchoolType.JUNIOR_COLLEGE -> "junior_college"
                SchoolType.TECHNICAL_COLLEGE -> "technical_college"
                SchoolType.FAILED_ENTRANCE_EXAM -> "student_who_failed_entrance_exam"
                SchoolType.NEET -> "not_in_education"
                else -> "none"
            }
            val lastOpened: String = user.lastLoggedinAt.toString()
            // This attribute comes from app preferences, not from the user, so true becomes "yes".
            val isAllowPromoteNoti: String = toYesNo(prefs.wakeupNotificationEnabled)
            // The prefecture is sent only to FiveAd, under the key "place".
            val prefecture = user.prefecture

            // firebase
            firebaseAnalytics.setUserProperty("sex", sex)
            firebaseAnalytics.setUserProperty("school", school)
            firebaseAnalytics.setUserProperty("last_opened", lastOpened)
            firebaseAnalytics.setUserProperty("is_allow_promote_noti", isAllowPromoteNoti)

            // repro
            Repro.setStringUserProfile("sex", sex)
            Repro.setStringUserProfile("school", school)
            Repro.setStringUserProfile("last_opened", lastOpened)
            Repro.setStringUserProfile("is_allow_promote_noti", isAllowPromoteNoti)

            // 5th media
            if (FiveAd.isInitialized()) FiveAd.getSingleton().setMediaUserAttributes(listOf(
                FiveAd.MediaUserAttribute("sex", sex),
                FiveAd.MediaUserAttribute("school", school),
                FiveAd.MediaUserAttribute("place", prefecture)
            ))
        }
    }

    private fun setUserId(userId: String?) {
        com.crashlytics.android.Crashlytics.setUserIdentifier(userId)
        firebaseAnalytics.setUserId(userId)
        Repro.setUserID(userId)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // MainActivity に限りログイン状態をここで判定する
        if (activity is MainActivity) {
            val user: User? = account.currentUser
            // With no logged-in user, the id is cleared to null and setUserProperties does
            // nothing.
            setUserId(user?.id?.toString())
            setUserProperties(user)
        }
    }

    // 特別対応
    @Subscribe
    internal fun onEvent(event: IntentHolder) {
        val intent: Intent = event.intent

        val answers = CustomEvent("Install")
        // The Install event is logged only when a referrer extra exists. The intent is still
        // forwarded to SingleInstallBroadcastReceiver either way.
        intent.getStringExtra("referrer")?.also {
            answers.putCustomAttribute("referrer", it)
            fabricAnalytics.logCustom(answers)
        }
        // A new SingleInstallBroadcastReceiver is made for each event and given the application
        // context.
        SingleInstallBroadcastReceiver().onReceive(context, intent)
    }

    // 通知種別のマッピング処理
    @Subscribe(threadMode = ThreadMode.MAIN)
    internal fun onEventMainThread(event: NotificationTypeHolder) {
        // Any other notification type maps to null, so nothing is tracked for it.
        val eventName: String? = when (event.type) {
            PushNotifier.NotificationType.LIKE -> "notification_like_received"
            PushNotifier.NotificationType.FOLLOW -> "notification_follow_received"
            PushNotifier.NotificationType.REPLY -> "notification_reply_received"
            PushNotifier.NotificationType.REVIEW -> "notification_letter_received"
            else -> null
        }
        eventName?.also {
            trackEvent(it)
        }
    }

    // イベントバスのイベントからトラッキングするメソッド
    @Subscribe
    internal fun onEvent(event: DialogConfig) {
        trackEvent("account_sign_up")
    }

    @Subscribe
    internal fun onEvent(event: AuthConfig) {
        trackEvent("account_deleted")
    }

    @Subscribe
    internal fun onEvent(event: UserLoginInfo) {
        // The also block runs even when user is null, which clears the id, while properties are
        // skipped.
        event.user.also {
            setUserId(it?.id?.toString())
            setUserProperties(event.user)
        }
        // Other login types track no event, but the id and properties above have already been
        // updated.
        when (event.loginType) {
            LoginType.EMAIL -> trackEvent("account_email_login")
            LoginType.TWITTER -> trackEvent("account_twitter_login")
            LoginType.LINE -> trackEvent("account_line_login")
            LoginType.UUID -> trackEvent("account_uuid_login")
            else -> {
            }
        }
    }

    @Subscribe
    internal fun onEvent(event: ChatConfig) {
        // userId を削除する
        setUserId(null)
    }

    @Subscribe
    internal fun onEvent(event: UserHolder) {
        // ユーザ情報の更新をユーザ属性へ反映
        setUserProperties(event.user)
    }

    @Subscribe
    internal fun onEvent(event: GroupConfig) {
        // チャットルーム作成
        trackEvent("chatroom_created")
    }

    @Subscribe
    internal fun onEvent(event: WordPair) {
        // 禁止ワード
        trackEvent("ban_word_detected", mapOf("word" to event.word))
    }

    @Subscribe
    internal fun onEvent(event: HeaderConfig) {
        // チャットルームのイベント (入室のみ)
        trackEvent("chatroom_opened")
    }

    @Subscribe
    internal fun onEvent(event: EventConfig) {
        // チャット - 画像
        trackEvent("chat_image_sent")
    }

    /**
     * first picks follow or unfollow, and second adds a further event. For example, (true, true)
     * logs user_followed and then user_multiple_followed_after_called.
     */
    @Subscribe
    internal fun onEvent(event: FlagPair) {
        // フォロー & アンフォロー
        trackEvent(
            if (event.first) "user_followed"
            else "user_unfollowed"
        )

        // コール後にフォロー
        if (event.second) {
            trackEvent("user_multiple_followed_after_called")
        }
    }

    // イベントトラッキングするメソッド
    fun trackEvent(name: String, params: Map<String, String>? = null) {
        // Each service gets the same name. Parameters are copied into a CustomEvent and a Bundle,
        // and the map is passed as it is to AppsFlyer and Repro.
        val answers = CustomEvent(name)
        val bundle = Bundle()
        // When params is null, Answers and Firebase get no attributes, and AppsFlyer and Repro
        // receive null.
        params?.keys?.forEach {
            answers.putCustomAttribute(it, params[it])
            bundle.putString(it, params[it])
        }
        fabricAnalytics.logCustom(answers)
        firebaseAnalytics.logEvent(name, bundle)
        appsFlyer.trackEvent(context, name, params)
        Repro.track(name, params)
    }

    @Subscribe
    internal fun onEvent(event: WebConfig) {
        // ブロック
        trackEvent("user_blocked")
    }

    @Subscribe
    internal fun onEvent(event: LinkConfig) {
        // グループ作成
        trackEvent("group_created")
    }

    @Subscribe
    internal fun onEvent(event: NoticeConfig) {
        // グループ参加
        trackEvent("group_joined")
    }

    @Subscribe
    internal fun onEvent(event: CountHolder) {
        // Only three count values have their own name. For example, 444 gives reported_post, while
        // 0 or any other value gives reported_user.
        trackEvent(
            when (event.count) {
                222 -> "reported_chatroom"
                333 -> "reported_group"
                444 -> "reported_post"
                else -> "reported_user"
            }
        )
    }

    @Subscribe
    internal fun onEvent(event: ServerErrorInfo) {
        // Only InternalServerError is tracked; every other server error is ignored.
        if (event.serverError == ServerError.InternalServerError) {
            val params = hashMapOf<String, String>(
                "url_path" to event.path,
                "request_method" to event.method
            )
            // request_params is added only when detail is not null.
            event.detail?.also {
                params["request_params"] = it
            }
            trackEvent("server_error_500_received", params)
        }
    }

    // post からのトラッキング
    fun trackSurveyVoted(number: String) {
        // This goes only to Repro, and the number is part of the event name: "3" becomes
        // todai_survey_voted_number_3.
        Repro.track("todai_survey_voted_number_$number")
    }

    fun recordException(e: Throwable) {
        com.crashlytics.android.Crashlytics.logException(e)
    }

    /**
     * The action picks the event name. For example, (true, false) logs post_unliked with is_group
     * "yes".
     */
    fun trackPostLiked(isGroup: Boolean, like: Boolean) {
        trackEvent(
            if (like) "post_liked"
            else "post_unliked",
            mapOf("is_group" to toYesNo(isGroup))
        )
    }

    // ---------------------------------------------------------------------------------------------

    fun toYesNo(flag: Boolean): String {
        return if (flag) "yes" else "no"
    }

    /**
     * This and the following callbacks only fill out the interface and do nothing.
     */
    override fun onActivityStarted(activity: Activity) {
        
    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {
        
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        
    }

    override fun onActivityDestroyed(activity: Activity) {
        
    }

    fun trackPostCreated(post: Post) {

        // A post counts as a group post when groupId is not null.
        val group = toYesNo(post.groupId != null)
        // Any postType not listed, including a null one, is tracked as post_text_created.
        val eventName = when (post.postType) {
            "survey" -> "post_survey_created"
            "repost" -> "post_repost_created"
            "call" -> {
                // Only callType "vdo" counts as video. Any other value, or a missing
                // conferenceCall, is logged as a voice call.
                if (post.conferenceCall?.callType == "vdo") {
                    "post_video_call_created"
                } else {
                    "post_voice_call_created"
                }
            }
            "image" -> "post_image_created"
            "shareable_group" -> "post_group_share_created"
            "youtube" -> "post_youtube_created"
            else -> "post_text_created"
        }

        trackEvent(eventName, mapOf("is_group" to group))

        // A reply logs post_replied as well as its type event, not in place of it.
        if (post.inReplyTo != null) {
            trackEvent("post_replied", mapOf("is_group" to group))
        }

        if (post.fontSize > 0) {
            trackEvent("post_added_font", mapOf("font" to post.fontSize.toString()))
        }

        // A color of 0 or below logs nothing. 1500 logs post_added_background_color, and 500 logs
        // post_added_text_color, each with the number as text.
        if (post.color > 0) {
            trackEvent(
                if (post.color > 1000) {
                    "post_added_background_color"
                } else {
                    "post_added_text_color"
                },
                mapOf("color" to post.color.toString())
            )
        }
    }
}
