/*
 * Sets up the app's ad SDKs and runs the rewarded-video prompt that follows account locks.
 * Construction starts Five (only when a Five app id is set), MoPub, AppLovin and Google Mobile
 * Ads, subscribes to the default EventBus and then sets showAds to true. As activity lifecycle
 * callbacks it keeps the resumed BaseActivity in currentActivity, which the load and dialog paths
 * need, and recomputes showAds from the user's vip flag when a MainActivity is created or resumed.
 * Each WordPair event raises a saved lock counter and then either offers a WatchVideoDialog or
 * shows the event's definition in an alert.
 */
package com.zalvaza.himabu.ads

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.device.TimeUtil
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.five_corp.ad.FiveAd
import com.five_corp.ad.FiveAdConfig
import com.five_corp.ad.FiveAdFormat
import com.google.android.gms.ads.MobileAds
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.R
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.main.MainActivity
import com.zalvaza.himabu.model.Gender
import com.zalvaza.himabu.values.WordPair
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.EnumSet
import java.util.concurrent.TimeUnit

class AdsManager(context: Context,
                 private val config: HimabuConfig,
                 private val prefs: AppPreferences,
                 private val account: SessionManager) : Application.ActivityLifecycleCallbacks {
    companion object

    /**
     * A blank or whitespace-only fiveAppId turns Five off everywhere: the SDK is not initialised,
     * loadBrandingAd does nothing, and NativeAdLoader skips Five in-feed loads.
     */
    internal val fiveAdEnabled = config.fiveAppId.isNotBlank()

    /**
     * Becomes true at the end of init, and refreshVipState then overwrites it with false when
     * there is no user or the user is vip; NativeAdLoader checks it before both picking and
     * loading ads.
     */
    internal var showAds = false

    /**
     * Non-null only between a BaseActivity's resume and the next pause, so any load or message
     * asked for while it is null is dropped without notice.
     */
    private var currentActivity: BaseActivity? = null

    init {
        if (fiveAdEnabled) {
            val fiveAdConfig = FiveAdConfig(config.fiveAppId).apply {
                isTest = config.isDebug
                // Only the custom layout format is requested, matching the FiveAdCustomLayout
                // objects that FiveAds builds.
                formats = EnumSet.of(FiveAdFormat.CUSTOM_LAYOUT)
            }
            FiveAd.initialize(context, fiveAdConfig)
            FiveAd.getSingleton().enableLoading(true)
        }

        MoPub.initializeSdk(context, SdkConfiguration.Builder(config.mopubAdUnitId).build(), null)
        AppLovinSdk.initializeSdk(context)
        AppLovinPrivacySettings.setHasUserConsent(true, context)
        MobileAds.initialize(context, config.admobAppId)

        // Registration is what lets onEventMainThread receive WordPair events.
        EventBus.getDefault().register(this)

        showAds = true
    }

    /**
     * Kotlin runs property initialisers and init blocks in declaration order, so this is created
     * after the init block, which does not use it.
     */
    private val adMobAds = AdController()

    /**
     * Each call builds a new FiveAds, and the callback is never called when Five is off or no
     * activity is resumed, so callers must not wait on it.
     */
    fun loadBrandingAd(callback: FiveAds.BrandingAdCallback) {
        if (fiveAdEnabled) currentActivity?.let { activity ->
            FiveAds().loadBrandingAd(activity, config.fiveBrandingAdSlotId, callback)
        }
    }

    fun isAdMobReady() = adMobAds.isRewardedAdReady
    /**
     * A female current user gets the women's ad unit; a missing user or any other gender gets the
     * general one.
     */
    fun loadRewardedAd() {
        currentActivity?.let { activity ->
            val female = account.currentUser?.gender() == Gender.FEMALE
            val adUnitId =
                    if (female) config.admobRewardWomanAdUnitId else config.admobRewardAdUnitId
            adMobAds.loadRewardedAd(activity, adUnitId)
        }
    }

    /**
     * True only when more than 3,600,000 ms have passed since the stored close time, e.g. a close
     * at 10:00:00.000 gives false at 11:00:00.000 and true one millisecond later.
     */
    fun shouldRefreshAds() = TimeUtil.nowMillis() - prefs.lastBrandingAdCloseTime > TimeUnit.HOURS.toMillis(1)

    fun refreshVipState() {
        val user = account.currentUser
        showAds = user != null && !user.vip
    }

    fun showRewardedAd() {
        adMobAds.showRewardedAd()
    }

    /**
     * Writes the same timestamp that shouldRefreshAds compares against.
     */
    fun recordLockTime() {
        prefs.lastBrandingAdCloseTime = TimeUtil.nowMillis()
    }

    /**
     * Setting the count to 0 means the next two lock events show only the plain alert, and the
     * third offers the video again if an ad is ready.
     */
    fun resetLockCount(cause: WatchVideoDialog.Cause) {
        when (cause) {
            WatchVideoDialog.Cause.ACCOUNT_LOCKED -> prefs.adsBanWordCount = 0
        }
    }

    /**
     * Cleared on any pause, including activities that are not BaseActivity.
     */
    override fun onActivityPaused(activity: Activity) {
        currentActivity = null
    }

    override fun onActivityResumed(activity: Activity) {
        (activity as? BaseActivity)?.let {
            currentActivity = it
        }

        (activity as? MainActivity)?.let {
            refreshVipState()
        }
    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        (activity as? MainActivity)?.let {
            refreshVipState()
        }
    }

    /**
     * Delivered on the main thread because showLockMessage builds dialogs on the current activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    internal fun onEventMainThread(event: WordPair) {
        incrementLockCount(WatchVideoDialog.Cause.ACCOUNT_LOCKED)
        showLockMessage(WatchVideoDialog.Cause.ACCOUNT_LOCKED, event.definition)
    }

    private fun incrementLockCount(cause: WatchVideoDialog.Cause) {
        when (cause) {
            WatchVideoDialog.Cause.ACCOUNT_LOCKED -> prefs.adsBanWordCount++
        }
    }

    /**
     * Trace: count 3 with an ad ready shows the video dialog and returns, so the message is not
     * shown; count 2 with an ad ready shows only the alert; no ad ready starts a rewarded load and
     * still shows the alert; a null message shows no alert.
     */
    private fun showLockMessage(cause: WatchVideoDialog.Cause, message: String?) {
        currentActivity?.let { activity ->
            // Offer the video once a rewarded ad is ready and the lock happened often enough
            if (isAdMobReady()) {
                when (cause) {
                    WatchVideoDialog.Cause.ACCOUNT_LOCKED -> {
                        // The count was already incremented by the caller, so the third lock event
                        // is the first that can reach this dialog.
                        if (prefs.adsBanWordCount >= 3) {
                            WatchVideoDialog(this, activity, cause).showDialog()
                            return
                        }
                    }
                }
            } else {
                loadRewardedAd()
            }

            message?.let {
                AlertDialog.Builder(activity)
                    .apply {
                        setMessage(it)
                        setPositiveButton(R.string.common_got_it, null)
                    }
                    .show()
            }
        }
    }
}
