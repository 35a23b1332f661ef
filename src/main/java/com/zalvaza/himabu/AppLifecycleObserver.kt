/*
 * Follows the host application's activity lifecycle so that the BaseActivity in front is held in
 * currentActivity and screen-level checks can run against it. Construction starts background work
 * and subscribes to logout events. On each resume, a pending token error is handled first.
 * MainActivity then gets maintenance, update and ban checks, and the user is refreshed after a
 * long idle. A pause clears currentActivity and stamps pauseTime, which the next resume compares
 * against. Four alarms are cancelled when MainActivity is created and scheduled again when it
 * stops.
 */
package com.zalvaza.himabu

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.device.LogSettings
import app.device.TimeUtil
import app.util.ignoreResult
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.account.activity.LoginActivity
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.alarm.NNAlarmManager
import com.zalvaza.himabu.api.HimabuClient
import com.zalvaza.himabu.ban.activity.BannedActivity
import com.zalvaza.himabu.ban.activity.TemporaryBannedActivity
import com.zalvaza.himabu.fcm.PushNotifier
import com.zalvaza.himabu.fcm.RegistrationIntentService
import com.zalvaza.himabu.main.AppUpdateManager
import com.zalvaza.himabu.main.MainActivity
import com.zalvaza.himabu.penalty.BanState
import com.zalvaza.himabu.repository.ApplicationConfigLoader
import com.zalvaza.himabu.repository.BanWordRepository
import com.zalvaza.himabu.repository.AccountContext
import com.zalvaza.himabu.values.UserLoginInfo
import com.zalvaza.himabu.webrtc.CallManager
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AppLifecycleObserver(application: Application,
                           internal val ban: BanState,
                           internal val updater: AppUpdateManager,
                           private val account: SessionManager,
                           private val prefs: AppPreferences,
                           private val apiClient: HimabuClient,
                           private val banWordsInteractor: BanWordRepository,
                           private val configInteractor: ApplicationConfigLoader,
                           private val alarmManager: NNAlarmManager,
                           private val callingManager: CallManager,
                           private val notificationCreator: PushNotifier) : Application.ActivityLifecycleCallbacks {
    /**
     * The application context starts the registration service, so that call does not depend on any
     * activity being in front.
     */
    private val appContext = application.applicationContext
    /**
     * Non-null only between a BaseActivity's resume and the next pause. Every UI action in this
     * class reads it and does nothing when it is null.
     */
    internal var currentActivity: BaseActivity? = null
    /**
     * Logout error kept until a resumed activity can act on it; handlePendingToken consumes it and
     * sets it back to null.
     */
    internal var tokenState: SessionManager.LogoutEvent? = null
    /**
     * Stops a second invalid-token dialog from stacking on one already showing. The dialog's
     * dismiss listener resets it.
     */
    private var invalidTokenDialogShown = false
    /**
     * Maps the stored maintenance flag onto the current screen's progress indicator: shown while
     * serverMaintenancing is true, hidden otherwise.
     */
    private fun updateMaintenaceAlert() {
        if (prefs.serverMaintenancing) {
            currentActivity?.showProgress()
        } else {
            currentActivity?.hideProgress()
        }
    }


    /**
     * Called when an Activity is created for the first time.
     *
     * @param activity The Activity whose onCreate method is being called.
     * @param savedInstanceState The saved instance state of the Activity.
     */
    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        // Creating MainActivity cancels the same four alarms that onActivityStopped schedules, so
        // they are pending only after it has stopped.
        if (activity is MainActivity) {
            alarmManager.cancelWakeupAlarm(activity)
            alarmManager.cancelDiscoverAlarm(activity)
            alarmManager.cancelFollowAlarm(activity)
            alarmManager.cancelGroupAlarm(activity)
        }
    }

    /**
     * Called when an Activity is destroyed.
     *
     * @param activity The Activity whose onDestroy method is being called.
     */
    override fun onActivityDestroyed(activity: Activity?) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    /**
     * Called when an Activity has passed the onPause event.
     *
     * @param activity The Activity that has been paused.
     */
    override fun onActivityPaused(activity: Activity?) {
        // Cleared first, so token handling and ban redirects find no screen until the next resume;
        // a pending token error stays pending meanwhile.
        currentActivity = null
        updater.dismissDialog()
        // Pause timestamp that the next resume subtracts from the current time to measure idle
        // time.
        prefs.pauseTime = TimeUtil.nowMillis()
    }

    /**
     * Called when an Activity has passed the onResume event.
     *
     * @param activity The Activity that has been resumed.
     */
    override fun onActivityResumed(activity: Activity?) {
        // An activity that is not a BaseActivity leaves currentActivity null, so
        // handlePendingToken below returns false for it.
        currentActivity = activity as? BaseActivity
        activity ?: return
        // A handled token error takes over this resume: the maintenance, update, ban and refresh
        // steps are all skipped.
        if (handlePendingToken()) return
        if (activity is MainActivity) {
            checkMaintenance()
            updater.checkUpdate(activity)
            redirectIfBanned()
        }
        // Returns unless idle for more than five minutes or the screen is a ban screen. Example:
        // paused at 1,000,000 ms and resumed at 1,200,000 ms gives 200,000 ≤ 300,000, so no
        // refresh on a normal screen.
        if (!(TimeUtil.nowMillis() - prefs.pauseTime > IDLE_TIMEOUT_MILLIS
                        || isBannedScreen(activity))) {
            return
        }
        refreshUser()
    }

    /**
     * Called when an Activity has passed the onStop event.
     *
     * @param activity The Activity that has been stopped.
     */
    override fun onActivityStopped(activity: Activity?) {

        // Stopping MainActivity schedules the four alarms, each with 0 as the second argument.
        // onActivityCreated cancels them again.
        if (activity is MainActivity) {
            alarmManager.scheduleWakeupAlarm(activity, 0)
            alarmManager.scheduleDiscoverAlarm(activity, 0)
            alarmManager.scheduleFollowAlarm(activity, 0)
            alarmManager.scheduleGroupAlarm(activity, 0)
        }
    }

    /**
     * Delivered on the main thread by the default EventBus, once initServices has registered this
     * object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    internal fun onEventMainThread(event: UserLoginInfo) {
        // ContextCompat starts it as a foreground service on Android O and later, and with a plain
        // startService call below that.
        ContextCompat.startForegroundService(appContext, Intent(appContext, RegistrationIntentService::class.java))
    }

    /**
     * Called when an Activity is started.
     *
     * @param activity The activity that has been started.
     */
    override fun onActivityStarted(activity: Activity?) {

    }

    /**
     * 最新の設定を取得して反映させる
     */
    private fun checkMaintenance() {
        // Debug logging runs only when the log level is 2 or higher.
        if (LogSettings.level >= 2) {
            Log.d(LogSettings.tag + "." + AppLifecycleObserver::class.java.simpleName,
                    Thread.currentThread().name + " checking maintenance")
        }
        // Applies the cached flag at once, so the screen reflects the last known state before the
        // network answers.
        updateMaintenaceAlert()
        // Fetches the config on an IO thread and applies the flag again on the main thread. Fetch
        // errors are ignored, which leaves the cached state showing.
        val subscription = configInteractor.fetchAppConfig()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe({
                    updateMaintenaceAlert()
                },
                        {})
        subscription.ignoreResult()
    }

    private fun refreshUser() {
        if (LogSettings.level >= 2) {
            Log.d(LogSettings.tag + "." + AppLifecycleObserver::class.java.simpleName,
                    Thread.currentThread().name + " refreshing user")
        }

        // Without a signed-in user there is nothing to refresh.
        if (account.currentUser == null) return
        // Refreshes with cleanServerCache set. The result goes to UserRefreshConsumer on the main
        // thread, and errors are dropped by NoOpErrorConsumer.
        apiClient.users.refreshUser(cleanServerCache = true)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(UserRefreshConsumer(this), NoOpErrorConsumer)
    }

    internal fun handlePendingToken(): Boolean {
        // Needs both a pending error and a resumed screen. If either is missing, the error stays
        // pending and false lets the resume continue as usual.
        val error = tokenState ?: return false
        val activity = currentActivity ?: return false
        // On LoginActivity nothing is shown, but the error is still consumed below.
        if (activity !is LoginActivity) {
            // A forced logout goes straight to LoginActivity. Otherwise a non-cancelable dialog is
            // shown once, and its button is handled by LoginRedirectListener.
            if (error.isForced) {
                activity.startActivity(Intent(activity, LoginActivity::class.java))
            } else if (!invalidTokenDialogShown) {
                invalidTokenDialogShown = true
                AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setTitle(R.string.error)
                        .setMessage(R.string.error_invalid_token)
                        .setOnDismissListener { invalidTokenDialogShown = false }
                        .setPositiveButton(R.string.common_got_it, LoginRedirectListener(activity))
                        .show()
            }
        }
        // Cleared on every handled path, so each error is acted on only once.
        tokenState = null
        return true
    }

    internal fun redirectIfBanned() {
        val activity = currentActivity
        // Skips redirecting from a screen that is already a ban screen, so a ban screen does not
        // keep starting more of itself.
        if (activity != null && ban.isBanActive() && !isBannedScreen(activity)) {
            // ban.isBanned() being true picks TemporaryBannedActivity; false picks BannedActivity.
            val intent = Intent(activity, if (ban.isBanned()) TemporaryBannedActivity::class.java
            else BannedActivity::class.java)
            activity.startActivity(intent)
        }
    }

    private fun isBannedScreen(activity: Activity) = activity is BannedActivity || activity is TemporaryBannedActivity

    fun getCurrentActivity() = currentActivity

    private fun initServices(application: Application) {
        // This registration is what lets onEventMainThread receive UserLoginInfo events.
        EventBus.getDefault().register(this)
        // Ban words are loaded on an IO thread. Success is only logged, and failures go to
        // BanWordSaveErrorLogger.
        banWordsInteractor.loadBanWords().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe({
                    if (LogSettings.level >= 2) {
                        Log.d(LogSettings.tag + "." + javaClass.simpleName,
                                Thread.currentThread().name + " ban word save succeed")
                    }
                }, BanWordSaveErrorLogger(this))

        // Group categories are fetched on an IO thread, and both outcomes are handed only to
        // logging consumers.
        apiClient.groups.fetchGroupCategories().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(GroupCategoriesSaveLogger(this), GroupCategoriesSaveErrorLogger(this))
        val me = account.currentUser
        if (me != null) {
            // At startup, leaves all calls for the stored user, passing the id as text.
            callingManager.leaveAllCalls(me.id.toString())
        }
        // Notification channels are created only on Android O (API 26) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationCreator.createChannels(application)
            if (LogSettings.level >= 2) {
                Log.d(LogSettings.tag + "." + AppLifecycleObserver::class.java.simpleName,


                        Thread.currentThread().name + " Created notification channels")
            }
        }
    }

    companion object {
        /**
         * Five minutes, which is 300,000 ms.
         */
        private val IDLE_TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(5)
    }

    init {
        // Resetting to 0 makes the first resume measure idle time from 0, so nowMillis() itself is
        // compared against the 300,000 ms limit.
        prefs.pauseTime = 0
        initServices(application)
        // Callbacks for the update dialog's dismissal and for ban expiry, each wrapping this
        // observer.
        updater.setOnDismissed(RunOnUiThreadAction(this))
        ban.setOnExpired(ActivityUiThreadAction(this))
        // Logout events arrive on the main thread. DownloadResultConsumer runs on each one before
        // ClearCacheConsumer, and errors go to IgnoreLogoutErrorConsumer.
        account.logoutEvents.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(DownloadResultConsumer(this))
                .subscribe(ClearCacheConsumer(this), IgnoreLogoutErrorConsumer)
    }
}
