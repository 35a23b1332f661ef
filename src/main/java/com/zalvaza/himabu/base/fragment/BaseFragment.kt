/*
 * Base dialog fragment whose subclasses get shared services from Koin and can run either as a
 * bottom sheet or as a plain dialog, chosen by themeResId. Rx subscriptions passed to
 * addDisposable or disposeOnDestroy go into one CompositeDisposable, which is cleared in
 * onDestroyView. A nonzero themeResId gives a BottomSheetDialog with a transparent window
 * background, and zero gives the default dialog on bg_dialog. Error dialogs are passed on to the
 * host activity, which must be a BaseActivity.
 */
package com.zalvaza.himabu.base.fragment

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.R
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.ads.AdsManager
import com.zalvaza.himabu.analytic.AnalyticsTracker
import com.zalvaza.himabu.api.ExternalApi
import com.zalvaza.himabu.api.HimabuClient
import com.zalvaza.himabu.api.error.ErrorAction
import com.zalvaza.himabu.base.ErrorDialogHost
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.webrtc.CallManager
import com.zalvaza.himabu.chat.ChatGate
import com.zalvaza.himabu.navigation.Navigator
import com.zalvaza.himabu.data.DefaultRealmStore
import jp.bralevio.android.utils.view.ProgressDialog2
import com.zalvaza.himabu.idcardcheck.IdCardCheckManager
import com.zalvaza.himabu.postmanagement.PostComposer
import com.zalvaza.himabu.profile.UserFollowManager
import com.zalvaza.himabu.profile.EducationSystem
import com.zalvaza.himabu.search.ProfileForm
import com.zalvaza.himabu.enumswitch.SnsShare
import com.zalvaza.himabu.util.SoundPlayer
import com.zalvaza.himabu.util.FeatureFlags
import com.zalvaza.himabu.util.ProgressDialogManager
import com.zalvaza.himabu.youtube.YoutubeRepository
import app.device.ActionThrottle
import app.device.LogSettings
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

abstract class BaseFragment : DialogFragment(), ErrorDialogHost {
    internal val config: HimabuConfig by inject()
    internal val chat: ChatGate by inject()
    internal val prefs: AppPreferences by inject()
    protected val snsShare: SnsShare by inject()
    internal val account: SessionManager by inject()
    internal val dataStore: DefaultRealmStore by inject()
    protected val search: ProfileForm by inject()
    internal val apiClient: HimabuClient by inject()
    protected val externalApi: ExternalApi by inject()
    protected val adsManager: AdsManager by inject()
    internal val analytics: AnalyticsTracker by inject()
    internal val postManager: PostComposer by inject()
    protected val callingManager: CallManager by inject()
    internal val effectSoundsManager: SoundPlayer by inject()
    internal val profile: UserFollowManager by inject()
    internal val youtube: YoutubeRepository by inject()
    internal val schoolSystem: EducationSystem by inject()
    /**
     * Lazy because requireContext throws before the fragment is attached, so first use must come
     * after attach; the same applies to progressDialogManager and navigator.
     */
    protected val dialogs: ProgressDialog2 by lazy { ProgressDialog2(requireContext(), true) }
    internal val progressDialogManager: ProgressDialogManager by lazy { get<ProgressDialogManager> { parametersOf(requireContext()) } }
    protected val featureMaintenanceManager: FeatureFlags by inject()
    /**
     * One throttle per fragment instance, exposed to subclasses only through getTimer.
     */
    private val timer = ActionThrottle()
    protected val idCardCheckNavigator: IdCardCheckManager by inject()
    internal val navigator: Navigator by lazy { Navigator(requireActivity()) }

    /**
     * Zero means a default dialog; a subclass overrides this with a style resource to get a bottom
     * sheet.
     */
    @get:StyleRes
    protected open val themeResId: Int = 0

    /**
     * Created once per fragment instance. onDestroyView clears it, so later adds still take
     * effect.
     */
    private val disposables = CompositeDisposable()

    override fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /** Keeps the subscription until the fragment is destroyed, as addDisposable does. */
    fun Disposable.disposeOnDestroy() = addDisposable(this)

    /**
     * setStyle must run first so that the theme property passed to BottomSheetDialog returns
     * themeResId, for example a subclass style rather than the default theme.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (themeResId != 0) {
            setStyle(DialogFragment.STYLE_NORMAL, themeResId)
            return BottomSheetDialog(requireContext(), theme)
        } else {
            return super.onCreateDialog(savedInstanceState)
        }
    }

    override fun onDestroyView() {
        // Subscriptions are dropped before super destroys the view, so none of them outlive it.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Logs only at level 2 or higher, tagged with the log tag plus the concrete subclass name,
        // for example tag.MyFragment.
        if (LogSettings.level >= 2) {
            Log.d(LogSettings.tag + "." + javaClass.simpleName, Thread.currentThread().name + " onResume")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog is null when the fragment is embedded instead of shown, and the safe calls
        // then skip this.
        dialog?.window?.setBackgroundDrawableResource(if (themeResId == 0) R.drawable.bg_dialog else R.color.transparent)
    }

    /**
     * Replaces the default show with a plain add and commit inside a transaction.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager.beginTransaction().apply {
                add(this@BaseFragment, tag)
                // commit throws IllegalStateException once the manager has saved its state; it is
                // recorded rather than crashing, and the fragment is then not shown.
                commit()
            }
        } catch (e: IllegalStateException) {
            analytics.recordException(e)
        }
    }

    override fun showErrorDialog(
        throwable: Throwable,
        action: ErrorAction,
        message: String?,
        onDismiss: () -> Unit
    ) {
        (requireActivity() as BaseActivity).showErrorDialog(throwable, action, message, onDismiss)
    }

    protected fun getTimer(): ActionThrottle = timer

}
