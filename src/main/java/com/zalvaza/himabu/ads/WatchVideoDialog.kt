/*
 * Builds the non-cancelable dialog that offers a rewarded video after repeated locks, with its
 * title and description taken from the Cause. Its first action button resets that cause's lock
 * count through AdsManager, then shows the rewarded ad, and returns true.
 */
package com.zalvaza.himabu.ads

import android.app.Dialog
import android.content.Context
import androidx.annotation.StringRes
import com.zalvaza.himabu.R
import com.zalvaza.himabu.common.dialog.SimpleAlertDialog
import jp.bralevio.android.utils.view.DialogController

/**
 * Shown by AdsManager after repeated locks. Dismissing it resets the count and calls
 * showRewardedAd.
 */
class WatchVideoDialog(private val adsManager: AdsManager,
                       private val context: Context,
                       private val cause: Cause) : DialogController() {
    /**
     * Each when over Cause in AdsManager handles only ACCOUNT_LOCKED, so a new constant needs its
     * own branches there.
     */
    enum class Cause(@StringRes val titleRes: Int,
                     @StringRes val descriptionRes: Int) {
        ACCOUNT_LOCKED(R.string.watch_video_title_cause_account, R.string.watch_video_description_cause_account)
    }

    override fun createDialog(): Dialog = SimpleAlertDialog(context,
                cause.titleRes,
                cause.descriptionRes,
                R.drawable.img_alert_video_ads,
                R.string.common_play_video,
                onFirstActionButtonClick = {
                    adsManager.resetLockCount(cause)
                    adsManager.showRewardedAd()
                    true
                })
            .apply {
                // Back presses and outside touches cannot close it; the user has to use a dialog
                // button.
                setCancelable(false)
            }
}
