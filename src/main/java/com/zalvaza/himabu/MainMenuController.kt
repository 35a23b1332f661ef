package com.zalvaza.himabu

import android.app.AlertDialog
import android.content.Intent
import android.view.ViewGroup
import app.device.TimeUtil
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.base.DarkModeManager
import com.zalvaza.himabu.call.activity.CallFeedbackActivity
import com.zalvaza.himabu.call.activity.VideoCallActivity
import com.zalvaza.himabu.call.activity.WebRtcVideoActivity
import com.zalvaza.himabu.data.DefaultRealmStore
import com.zalvaza.himabu.follow.recommend.RecommendedFollowDialog
import com.zalvaza.himabu.idcardcheck.IdCardCheckManager
import com.zalvaza.himabu.idcardcheck.IdCardCheckStatusActivity
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.navigation.Navigator
import com.zalvaza.himabu.phoneverification.PhoneVerificationSmsActivity
import com.zalvaza.himabu.util.ColorTestActivity
import com.zalvaza.himabu.util.MediaPicker
import com.zalvaza.himabu.webrtc.CallManager
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.bralevio.android.utils.view.ActionSheet
import org.koin.android.ext.android.get
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The developer menu of debug builds (HimabuConfig.isDebug): MainActivity lays its ActionSheet over the screen, a
 * half-visible handle at the start edge that opens a grid of rows. Each row is a label read on every bind and an
 * action: "prefs" flips the stored flags (MainMenuBuilder), "currentUser" edits the signed-in user, "network" sets the
 * API mock of DebugInterceptor, "file manager" browses the app's directories, "go to" opens the app's screens
 * (MenuItemsBuilder), and the rest switch the dark theme, the production flag (with a restart) or log out.
 *
 * The companion holds what outlives a screen: the device UUID that overrides the Android ID (empty = no override),
 * the API mock and the clock offset. The menu's rows read and write them under their own names (offsetMillis is the
 * mock delay, badgeCount the mocked error code, ...); each accessor below says which setting it is.
 */
class MainMenuController(val activity: BaseActivity) {

    val prefs: AppPreferences get() = activity.prefs
    val session: SessionManager get() = activity.account
    val dataStore: DefaultRealmStore get() = activity.dataStore

    val actionSheet = ActionSheet(activity, listOf(
        ActionSheet.ActionItem(PrefsNameProvider, MainMenuBuilder(this)),
        ActionSheet.ActionItem({ "currentUser" }, ViewBuilderAction(this)),
        ActionSheet.ActionItem(NetworkLabel, SettingsBuilderAction(this)),
        ActionSheet.ActionItem(FileManagerLabel, StorageDirsDialogAction(this)),
        ActionSheet.ActionItem(GoToLabel, MenuItemsBuilder(this)),
        ActionSheet.ActionItem(DarkModeKeyProvider(this), RefreshAction2(this)),
        ActionSheet.ActionItem(IsProductionKeyProvider(this), { confirmProductionSwitch() }),
        ActionSheet.ActionItem({ "logout" }, ResetAction(this))
    ))

    /** Lays the sheet over the activity's content; it stays closed until its handle is tapped. */
    fun attach() {
        activity.findViewById<ViewGroup>(android.R.id.content)
            .addView(actionSheet.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /** The production flag is read at start, so switching it restarts the app. */
    private fun confirmProductionSwitch() {
        AlertDialog.Builder(activity)
            .setMessage("isProduction → ${!prefs.isProduction}: restart?")
            .setPositiveButton(android.R.string.ok) { _, _ ->
                ToggleEnabledConsumer(this, prefs.isProduction).accept(Unit)
                AppRestartHandler(this).accept(Unit)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /** The media picker of the "go to" sheet's MediaChooser row while it picks; MainActivity hands it its result. */
    var mediaPicker: MediaPicker? = null

    /** "VideoCall": the video call screen (Twilio's conference), for no call post of its own. */
    fun openVideoCallBridge() = VideoCallActivity.startCall(activity, 0L, null)

    /** The rows of a directory: ".." goes up, a directory opens, a file shows its path. */
    fun showFiles(sheet: ActionSheet, file: File) = populateMenuFor(this, sheet, file)

    companion object {
        var deviceUuid: String = ""

        // The API mock of DebugInterceptor (debug builds): requests whose URL contains mockPath wait
        // mockDelayMillis and, where set (not 0), get this status code and an error body with this
        // error code and ban_until.
        var mockPath: String = ""
        var mockDelayMillis: Long = 0
        var isChuckEnabled: Boolean = false
        var mockStatusCode: Int = 0
        var mockErrorCode: Int = 0
        var mockBanUntil: Long = 0

        /** The debug clock runs this far ahead of the device's ("time +minutes"). */
        private var timeOffsetMillis: Long = 0

        fun getPrefs(controller: MainMenuController) = controller.prefs
        fun getAccount(controller: MainMenuController) = controller.session
        fun getDataStore(controller: MainMenuController) = controller.dataStore
        fun getActivity(controller: MainMenuController) = controller.activity
        fun getDarkThemeSetting(controller: MainMenuController): DarkModeManager = controller.activity.get()

        // "use chuck": the mocked calls go through the Chuck inspector
        fun isDemoMode() = isChuckEnabled
        fun setDemoMode(enabled: Boolean) { isChuckEnabled = enabled }

        // "urlResponseFilter": the part of the URL that the mock applies to
        val sessionMillis: String get() = mockPath
        fun getPendingCode() = mockPath
        fun setPendingCode(path: String) { mockPath = path }

        // "network delay"
        val offsetMillis: Long get() = mockDelayMillis
        fun setOffsetMillis(millis: Long) { mockDelayMillis = millis }

        // "network error code": the HTTP status of the mocked responses
        val networkErrorCode: Int get() = mockStatusCode
        var retryCount: Int
            get() = mockStatusCode
            set(value) { mockStatusCode = value }

        // "response error code": the error_code of the mocked error body
        val badgeCount: Int get() = mockErrorCode
        @JvmName("badgeCountForEdit")
        fun getBadgeCount() = mockErrorCode
        fun setBadgeCount(code: Int) { mockErrorCode = code }

        // "responseBanUntil +minutes": the ban_until (seconds) of the mocked error body
        fun getResponseBanUntil(controller: MainMenuController) = mockBanUntil
        fun getRemainingMinutes(controller: MainMenuController) =
            maxOf(0L, TimeUnit.SECONDS.toMinutes(mockBanUntil - TimeUtil.nowSeconds()))
        fun setExpiresAtSeconds(seconds: Long) { mockBanUntil = seconds }

        // "device uuid"
        fun setPendingAction(uuid: String) { deviceUuid = uuid }

        // "time +minutes": moves the app's clock (TimeUtil) ahead
        fun getTimeOffset(controller: MainMenuController) = TimeUnit.MILLISECONDS.toMinutes(timeOffsetMillis)
        fun getElapsedMinutes(controller: MainMenuController) = getTimeOffset(controller)
        fun setSessionMillis(millis: Long) {
            timeOffsetMillis = millis
            TimeUtil.setTimeProvider { System.currentTimeMillis() + timeOffsetMillis }
        }

        /** An editable row with a text of the current user; the edited text is saved to the user. */
        fun runWithCurrentUser(controller: MainMenuController, getter: (User) -> String, setter: (User, String?) -> Unit) {
            val user = controller.session.currentUser ?: return
            controller.actionSheet.addEditable(getter(user), UserSaveAction(user, controller, {}, setter))
        }

        fun populateMenuFor(controller: MainMenuController, sheet: ActionSheet, file: File?) {
            if (file == null) return
            val children = file.listFiles().orEmpty().sortedBy { it.name }.map {
                if (it.isDirectory) ActionSheet.ActionItem(FileNameProvider(it), SaveFileBlock(it, controller))
                else ActionSheet.ActionItem(FileNameSupplier(it), ViewFileAttacher(it))
            }
            sheet.addActions(ActionSheet.ActionItem(DotsPlaceholder, SaveParentDirBlock(controller, file)), *children.toTypedArray())
        }

        /** "clear glide cache": the images held in memory. */
        fun buildMenu(controller: MainMenuController) = ScheduleCancelAction(controller).invoke()

        fun toggleDarkThemeBridge(controller: MainMenuController) {
            val darkTheme = getDarkThemeSetting(controller)
            darkTheme.mode = if (darkTheme.mode == DarkModeManager.ThemeMode.YES) DarkModeManager.ThemeMode.NO else DarkModeManager.ThemeMode.YES
            darkTheme.applyTheme()
        }

        /** Logs out as the settings do: LoginActivity follows through SessionManager.logoutEvents. */
        fun logoutBridge(controller: MainMenuController) {
            controller.session.logout(false).observeOn(AndroidSchedulers.mainThread()).subscribe({}, {})
        }

        // The "go to" rows (MenuItemsBuilder): each opens the screen its label names; the actions call them by
        // these names.

        /** "CallFeedback": the rating screen that follows a call, here for no call (no feedback is sent). */
        fun clearCacheBridge(controller: MainMenuController) =
            CallFeedbackActivity.start(controller.activity, CallManager.BackInfo(0, 0, 0), emptyList())

        /** "PhoneVerificationSms": the phone number's SMS verification. */
        fun openPhoneVerificationBridge(controller: MainMenuController) =
            controller.activity.startActivity(PhoneVerificationSmsActivity.newIntent(controller.activity, true))

        /** "WebRtc": the WebRTC video call screen over the call going on (with none it closes itself). */
        fun openWebRtcBridge(controller: MainMenuController) =
            controller.activity.startActivity(Intent(controller.activity, WebRtcVideoActivity::class.java))

        /**
         * "IdCardCheckStatus checking", "... success", "... failed": the id-card check's status screen in that mode, opened
         * as the check's own results open it (success reloads a user with no birth date first; it shows the birth date).
         */
        fun clearAllData(controller: MainMenuController) = openIdCardStatus(controller, IdCardCheckStatusActivity.Mode.Checking)
        fun openIdCardSuccessBridge(controller: MainMenuController) = openIdCardStatus(controller, IdCardCheckStatusActivity.Mode.Success)
        fun openIdCardFailedBridge(controller: MainMenuController) = openIdCardStatus(controller, IdCardCheckStatusActivity.Mode.Failed)
        private fun openIdCardStatus(controller: MainMenuController, mode: IdCardCheckStatusActivity.Mode) =
            controller.activity.get<IdCardCheckManager>().openStatusActivity(controller.activity, mode)

        /** "ColorTest": every colour of the app, in either theme. */
        fun openColorTestBridge(controller: MainMenuController) =
            controller.activity.startActivity(Intent(controller.activity, ColorTestActivity::class.java))

        /** "RecommendedFollowDialog": the dialog of users to follow. */
        fun showRecommendedFollowBridge(controller: MainMenuController) =
            RecommendedFollowDialog.newDialog().show(controller.activity.supportFragmentManager, "recommended_follow_dialog")

        /** "MediaChooser": picks images or a (trimmed) video; LogMediaPathsAction logs the picked paths. */
        fun setupVideoPlayerBridge(controller: MainMenuController) {
            controller.mediaPicker = MediaPicker(controller.activity, LogMediaPathsAction(controller)).apply {
                pickVideoForTrim(10, 3000, 15000)
            }
        }
        fun setVideoPlayer(controller: MainMenuController, picker: MediaPicker?) { controller.mediaPicker = picker }

        /** "Review": setting isDisabled opens the user's reviews (true: those awaiting approval). */
        fun getSessionHelper(controller: MainMenuController) = ReviewOpener(controller.activity.navigator)
    }
}

/** What the "Review" row sets: isDisabled is the review list's pending flag, and setting it opens the list. */
class ReviewOpener(private val navigator: Navigator) {
    var isDisabled = false
        set(value) {
            field = value
            navigator.openReview(value)
        }
}
