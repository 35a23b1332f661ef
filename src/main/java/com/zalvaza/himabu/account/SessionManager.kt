/*
 * Holds the account session: it reads the stored user, decides when login must be refreshed or
 * required, checks local block lists and wipes local state on logout. logout builds a Single that
 * runs clearAllData through LogoutTask on the io scheduler. Only after that succeeds does it
 * publish a LogoutEvent through LogoutConsumer on the internal subject, which outside code
 * observes as logoutEvents.
 */
package com.zalvaza.himabu.account

import com.google.firebase.iid.FirebaseInstanceId
import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.data.RealmStore
import com.zalvaza.himabu.model.Group
import com.zalvaza.himabu.model.realm.ChatRoom
import com.zalvaza.himabu.model.realm.ChatRoomDraft
import com.zalvaza.himabu.model.realm.ConferenceInfo
import com.zalvaza.himabu.model.realm.Friend
import com.zalvaza.himabu.model.realm.Message
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.values.ChatConfig
import com.twitter.sdk.android.core.TwitterCore
import de.greenrobot.event.EventBus
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.realm.RealmObject
import app.device.TimeUtil
import java.util.concurrent.TimeUnit

@Suppress("unused")
class SessionManager(private val config: HimabuConfig,
                     private val prefs: AppPreferences,
                     private val dataStore: RealmStore<RealmObject>) {
    /**
     * Internal so LogoutConsumer can emit. As a PublishSubject it delivers only to observers
     * already subscribed at the time of the emit and replays nothing.
     */
    internal val logoutEventsSubject: PublishSubject<LogoutEvent> = PublishSubject.create()

    /**
     * hide() exposes the events as a plain Observable, so observers cannot cast it back and push
     * events themselves.
     */
    val logoutEvents: Observable<LogoutEvent> = logoutEventsSubject.hide()

    /**
     * The first stored User, or null when the store returns none.
     */
    val currentUser: User?
        get() = dataStore.findFirst(User::class.java)

    /**
     * Always true while the ID-card check is on. Otherwise it is true once more than graceMillis
     * (2 days, 172,800,000 ms) have passed since lastSchoolInfoUpDateTime; e.g. a stored time of 0
     * gives true only when now exceeds 172,800,000.
     */
    fun needsLoginRefresh(): Boolean {
        return if (config.isIdCardCheckEnabled()) {
            true
        } else prefs.lastSchoolInfoUpDateTime + graceMillis < TimeUtil.nowMillis()
    }


    /**
     * Runs synchronously on the caller's thread, and logout calls it on the io scheduler. Six
     * Realm types are cleared first, then preferences, the Firebase instance ID and the active
     * Twitter session, and last a new ChatConfig is posted on the default EventBus. An exception
     * at any step skips all the steps after it.
     */
    fun clearAllData() {
        dataStore.clear(User::class.java)
        dataStore.clear(Message::class.java)
        dataStore.clear(ChatRoom::class.java)
        dataStore.clear(ChatRoomDraft::class.java)
        dataStore.clear(ConferenceInfo::class.java)
        dataStore.clear(Friend::class.java)
        prefs.resetAll()
        // deleteInstanceId is a blocking call, so this method must stay off the main thread.
        FirebaseInstanceId.getInstance().deleteInstanceId()
        TwitterCore.getInstance().sessionManager.clearActiveSession()
        EventBus.getDefault().post(ChatConfig())
    }

    /**
     * Nothing runs until the Single is subscribed. If clearAllData throws, the Single errors and
     * no LogoutEvent is sent. On success the event carries forced as isForced and is emitted on an
     * io thread.
     */
    fun logout(forced: Boolean): Single<Unit> {
        return Single.fromCallable(LogoutTask(this))
                .doOnSuccess(LogoutConsumer(this, forced))
                .subscribeOn(Schedulers.io())
    }


    /**
     * Matches by id against the locally stored block list only; isBlockedGroup does the same for
     * groups.
     */
    fun isBlockedUser(user: User): Boolean {
        return prefs.localUserBlockList.contains(user.id)
    }

    fun isBlockedGroup(group: Group): Boolean {
        return prefs.localGroupBlockList.contains(group.id)
    }

    class LogoutEvent(val isForced: Boolean)

    companion object {
        /**
         * Grace period for needsLoginRefresh, in milliseconds.
         */
        val graceMillis = TimeUnit.DAYS.toMillis(2)
        /**
         * Seven days in seconds (604,800). For example, level 2 with emailLoginStatus 1,000
         * requires login once nowSeconds passes 605,800.
         */
        val retentionSeconds = TimeUnit.DAYS.toSeconds(7)

        // True below level 2, or once the retention period (in seconds) has passed since emailLoginStatus.
        fun shouldRequireLogin(userLevel: Int, emailLoginStatus: Long): Boolean {
            return (userLevel < 2 || TimeUtil.nowSeconds() > emailLoginStatus + retentionSeconds)
        }
    }
}
