/*
 * Shared base for the app's screens: it supplies Koin-injected services to subclasses and runs
 * common lifecycle steps. onCreate applies the dark theme, sets up the toolbar, may lock portrait,
 * logs a local notification tap, and records the current language and theme mode; onResume
 * recreates the screen if either has changed since then. onPostCreate may start an
 * ActivityResultHandler, and onActivityResult forwards results to it. Rx subscriptions added
 * through addDisposable are disposed in onDestroy. showErrorDialog turns a failure into an alert
 * whose title, message and buttons depend on the server error type and the user action.
 */
package com.zalvaza.himabu.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.zalvaza.himabu.ActivityResultHandler
import com.zalvaza.himabu.DeviceInfo
import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.R
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.ads.AdsManager
import com.zalvaza.himabu.analytic.AnalyticsTracker
import com.zalvaza.himabu.api.HimabuClient
import com.zalvaza.himabu.api.error.CustomException
import com.zalvaza.himabu.api.error.ErrorAction
import com.zalvaza.himabu.api.error.ServerError
import com.zalvaza.himabu.penalty.BanState
import com.zalvaza.himabu.base.BaseView
import com.zalvaza.himabu.base.DarkModeManager
import com.zalvaza.himabu.webrtc.CallManager
import com.zalvaza.himabu.chat.ChatGate
import com.zalvaza.himabu.navigation.Navigator
import com.zalvaza.himabu.common.dialog.SimpleAlertDialog
import com.zalvaza.himabu.data.DefaultRealmStore
import com.zalvaza.himabu.fcm.PushNotifier
import com.zalvaza.himabu.idcardcheck.IdCardCheckManager
import com.zalvaza.himabu.repository.UserRepository2
import com.zalvaza.himabu.main.MainActivity
import com.zalvaza.himabu.main.MaintenanceAlertHolder
import com.zalvaza.himabu.postmanagement.PostComposer
import com.zalvaza.himabu.profile.RegionNames
import com.zalvaza.himabu.profile.UserFollowManager
import com.zalvaza.himabu.profile.EducationSystem
import com.zalvaza.himabu.report.ReportSender
import com.zalvaza.himabu.search.ProfileForm
import com.zalvaza.himabu.enumswitch.SnsShare
import com.zalvaza.himabu.util.SoundPlayer
import com.zalvaza.himabu.util.FeatureFlags
import com.zalvaza.himabu.util.ProgressDialogManager
import com.zalvaza.himabu.video.VideoPlayback
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import jp.bralevio.android.utils.view.getIcon
import jp.bralevio.android.utils.view.ProgressDialog2
import app.device.LocaleHelper
import app.device.LogSettings
import app.device.ActionThrottle
import app.device.TimeUtil
import org.koin.android.ext.android.inject

abstract class BaseActivity : AppCompatActivity(), BaseView {
    /**
     * Each `by inject()` field is resolved from Koin on first access, not at construction, so
     * subclasses pay only for the services they touch.
     */
    internal val config: HimabuConfig by inject()
    internal val chat: ChatGate by inject()
    internal val apiClient: HimabuClient by inject()
    protected val userInteractor: UserRepository2 by inject()
    protected val snsShare: SnsShare by inject()
    protected val search: ProfileForm by inject()
    internal val prefs: AppPreferences by inject()
    protected val device: DeviceInfo by inject()
    internal val account: SessionManager by inject()
    internal val dataStore: DefaultRealmStore by inject()
    protected val notificationCreator: PushNotifier by inject()
    protected val callingManager: CallManager by inject()
    internal val effectSoundsManager: SoundPlayer by inject()
    internal val analytics: AnalyticsTracker by inject()
    protected val adsManager: AdsManager by inject()
    internal val postManager: PostComposer by inject()
    protected val ban: BanState by inject()
    internal val profile: UserFollowManager by inject()
    /**
     * Built lazily so the activity is already a usable context when the dialog is first created.
     */
    protected val dialogs: ProgressDialog2 by lazy { ProgressDialog2(this, true) }
    internal val progressDialogManager: ProgressDialogManager by lazy { ProgressDialogManager(this) }
    protected val prefectureSource: RegionNames by inject()
    internal val schoolSystem: EducationSystem by inject()
    protected val featureMaintenanceManager: FeatureFlags by inject()
    internal val throttle = ActionThrottle()
    protected val reporter: ReportSender by inject()
    protected val idCardCheckNavigator: IdCardCheckManager by inject()
    private val videoPlayback: VideoPlayback by inject()
    protected val darkTheme: DarkModeManager by inject()
    internal val navigator: Navigator by lazy { Navigator(this) }
    private val maintenanceAlertHolder: MaintenanceAlertHolder by lazy { MaintenanceAlertHolder(this) }

    override fun requireContext(): Context = this
    /**
     * Subclasses override this to return false when the screen may rotate; onCreate reads it once.
     */
    open val isPortraitOnly: Boolean
        get() = true
    override fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    private val disposables = CompositeDisposable()
    /**
     * True only between onResume and onPause; subclasses can read it but only this class changes
     * it.
     */
    protected var resumed = false
        private set
    private var resultHandler: ActivityResultHandler? = null
    private var supportLanguage = LocaleHelper.SupportedLanguage.AUTO
    private var themeSetting = DarkModeManager.ThemeMode.NO

    /**
     * Applies the stored language through LocaleHelper before the base context is attached, then
     * attaches the context it was given.
     */
    override fun attachBaseContext(context: Context) = LocaleHelper.applyLanguage(this, getSupportLanguage()).let {
        super.attachBaseContext(context)
    }

    /**
     * Show and hide delegate to maintenanceAlertHolder, which is created on first use.
     */
    fun showProgress() = maintenanceAlertHolder.show()
    fun hideProgress() = maintenanceAlertHolder.dismiss()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultHandler is set only when onPostCreate started it, so results are forwarded only
        // when the config enables the handler.
        resultHandler?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        darkTheme.applyTheme()
        setUpToolbar()
        if (isPortraitOnly) {
            try {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } catch (e: IllegalStateException) {
                // Locking the orientation is best-effort.
            }
        }
        // Passes the launching intent to PushNotifier along with the analytics tracker.
        notificationCreator.trackLocalTap(analytics, intent)
        // These snapshots are the baseline that onResume compares against to decide whether to
        // recreate.
        themeSetting = darkTheme.currentMode()
        supportLanguage = getSupportLanguage()
    }

    override fun onDestroy() {
        // dispose, unlike clear, also disposes any Disposable added later, so subscriptions made
        // after this point cannot outlive the activity.
        disposables.dispose()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        // Runs on every pause, so video playback is notified whenever this screen loses the
        // foreground.
        videoPlayback.emitFocusChange()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (config.isActivityResultHandlerEnabled())
            ActivityResultHandler(this, account, prefs, darkTheme, dataStore).run {
                start()
                resultHandler = this
            }
    }

    override fun onResume() {
        super.onResume()
        // Logs only at level 2 or higher, tagged with the concrete subclass name and the current
        // thread name.
        if (LogSettings.level >= 2) Log.d("${LogSettings.tag}.${javaClass.simpleName}", "${Thread.currentThread().name} onResume")
        resumed = true
        // Example: the user picks another language on a settings screen and comes back, so
        // prefs.appLanguage no longer matches the snapshot and the activity is rebuilt. A theme
        // change works the same way.
        if (supportLanguage != getSupportLanguage() || themeSetting != darkTheme.currentMode()) recreate()
    }

    override fun onSupportNavigateUp(): Boolean {
        androidx.core.app.ActivityCompat.finishAfterTransition(this)
        // Nothing is left below this screen, so open the main screen.
        if (isTaskRoot)
            startActivity(Intent(this, MainActivity::class.java))
        // Always reports the up event as handled, whether or not the main screen was started.
        return true
    }

    /**
     * clear disposes the current subscriptions but leaves the container usable for new ones,
     * unlike the dispose in onDestroy.
     */
    open fun clearDisposables() = disposables.clear()

    protected fun getSupportLanguage() = LocaleHelper.SupportedLanguage.fromLanguage(prefs.appLanguage)
    protected fun setSupportLanguage(newSupportLanguage: LocaleHelper.SupportedLanguage) {
        // Only a real change is stored. The also block calls finish() before the new code is
        // written to prefs.
        if (getSupportLanguage() != newSupportLanguage) prefs.appLanguage = newSupportLanguage.locale?.language.orEmpty().also { finish() }
    }

    override fun showErrorDialog(e: Throwable, action: ErrorAction, alertMessage: String?, onDismiss: () -> Unit) {
        // Every exception is recorded, including the ones the checks below keep from showing a
        // dialog.
        analytics.recordException(e)
        val response = ServerError.errorResponse(e)
        val errorType = ServerError.getErrorType(e, response)
        // No dialog for a temporary ban or a failed unlike. A failed like shows a dialog only when
        // the quota is exceeded.
        if (errorType == ServerError.UserTemporaryBanned) return
        else if (action == ErrorAction.Unlike) return        // unlike error shouldn't be alerted
        else if (action == ErrorAction.Like && errorType != ServerError.QuotaLimitExceeded) return

        val shouldSuggestVip = ServerError.shouldSuggestVip(account.currentUser?.vip ?: false, errorType, action)
        val (titleResId, messageResId) = errorType.getErrorTitleIdAndMessageId(action, shouldSuggestVip)
        val (titleId, messageId) = Pair(titleResId
                ?: R.string.error, messageResId ?: R.string.error_try_again)
        // The error code is added only to the generic title, and not for Offline, Custom or
        // Unknown; e.g. a known error with no own title gets the generic title followed by its
        // code in parentheses.
        val messageAddChar = titleId == R.string.error && errorType != ServerError.Offline && errorType != ServerError.Custom && errorType != ServerError.Unknown
        val title = "${getString(titleId)}${if (messageAddChar) " (${errorType.code})" else ""}"
        // A caller-supplied alertMessage always takes priority over the per-type text.
        val message = alertMessage ?: when (errorType) {
            ServerError.Custom -> (e as? CustomException)?.let { getString(it.stringId) } ?: e.message.orEmpty()
            // banUntil is in epoch seconds; the hours left are truncated, e.g. 5400 s ahead gives
            // 1 hour. Without banUntil, a generic notice is shown.
            ServerError.SchoolInfoChange -> response?.banUntil
                    ?.let { getString(R.string.error_update_school_info, TimeUnit.SECONDS.toHours(it - TimeUtil.nowSeconds())) }
                    ?: getString(R.string.alert_update_school_info)
            else -> getString(messageId)
        }
        AlertDialog.Builder(this).run {
            // Not cancelable, so the dialog closes only through its buttons, and onDismiss goes
            // through DismissClickListener.
            setCancelable(false)
            setTitle(title)
            setMessage(message)
            setNegativeButton(if (shouldSuggestVip) R.string.common_cancel else R.string.common_got_it, DismissClickListener(onDismiss))
            // The check compares the final text, so a caller message equal to the try-again string
            // also gets the contact-admin button; that button wins over the VIP offer.
            if (message == getString(R.string.error_try_again))
                setPositiveButton(R.string.contact_admin, ContactAdminClickListener(this,
                        this@BaseActivity, message, R.string.error_try_again, shouldSuggestVip))
            else if (shouldSuggestVip) setPositiveButton(R.string.vip_become_vip_short,
                    BecomeVipClickListener(this@BaseActivity, message, R.string.error_try_again, shouldSuggestVip))
            create().show()
        }
    }

    fun showBlockDialog(blockedId: Long, onBlockSuccess: () -> Unit) = SimpleAlertDialog(
            this,
            R.string.common_block_alert_report_title,
            R.string.common_block_alert_report_description,
            R.drawable.img_alert_user_block,
            R.string.common_block_alert_report_button,
            secondActionButtonText = R.string.common_not_now).run {
        // The listener gets the dialog itself and the blocked user's id, and calls onBlockSuccess
        // after the block.
        onFirstActionButtonClick = BlockReportClickListener(this@BaseActivity, blockedId, this, onBlockSuccess)
        show()
    }

    fun setUpToolbar(toolbar: Toolbar? = null, iconResId: Int = R.drawable.ic_back, iconColorId: Int = R.color.ic_1, elevation: Float = resources.getDimension(R.dimen.action_bar_elevation)) {
        // onCreate calls this with no toolbar, which only styles an existing action bar. Passing a
        // toolbar installs it as the support action bar first.
        toolbar?.let { setSupportActionBar(it) }
        supportActionBar?.run {
            // An icon id of 0 hides the up button and clears its indicator. Any other id shows the
            // icon tinted with iconColorId.
            setDisplayHomeAsUpEnabled(iconResId != 0)
            setHomeAsUpIndicator(if (iconResId == 0) null else getIcon(iconResId, iconColorId))
            setElevation(elevation)
        }
    }
}
