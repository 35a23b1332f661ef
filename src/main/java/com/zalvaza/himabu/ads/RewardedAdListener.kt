package com.zalvaza.himabu.ads

import android.util.Log
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import org.greenrobot.eventbus.EventBus
import app.device.LogSettings
import com.zalvaza.himabu.values.UiConfig

/**
 * Reward ad listener
 */
internal class RewardedAdListener(private val owner: AdController, private val ad: RewardedVideoAd): RewardedVideoAdListener {
    /**
     * The ad reaches AdController only when loaded, which makes isRewardedAdReady true.
     */
    override fun onRewardedVideoAdLoaded() {
        // Called when a reward ad is loaded

        if (LogSettings.level >= 2) {
            val tag = LogSettings.tag + "." + owner.javaClass.simpleName
            Log.d(tag, Thread.currentThread().name + " Loaded reward ad")
        }

        // Set loaded ad object
        owner.rewardedAd = ad
    }

    override fun onRewardedVideoAdOpened() {
        // Called when the ad is opened
    }

    override fun onRewardedVideoStarted() {
        // Called when the ad starts
    }

    /**
     * Clearing the ad means loadRewardedAd must run again before another ad can be shown.
     */
    override fun onRewardedVideoAdClosed() {
        // Called when the ad closes

        if (LogSettings.level >= 2) {
            val tag = LogSettings.tag + "." + owner.javaClass.simpleName
            Log.d(tag, Thread.currentThread().name + " Reward ad closed")
        }

        // Set the ad to null
        owner.rewardedAd = null
    }

    /**
     * The reward is posted as a UiConfig event on the default EventBus for subscribers to handle.
     */
    override fun onRewarded(item: RewardItem) {
        // Called when ad rewarding

        // Grant rewards
        EventBus.getDefault().post(UiConfig())
    }

    override fun onRewardedVideoAdLeftApplication() {
        // Called when the user navigates away from the app by clicking on the ad
    }

    /**
     * Cleared so isRewardedAdReady reports false after a failed load.
     */
    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
        // Called when an ad failed to load

        if (LogSettings.level >= 1) {
            val tag = LogSettings.tag + "." + owner.javaClass.simpleName
            Log.e(tag, Thread.currentThread().name + " " + "Can not load reward ad, error code: $errorCode")
        }

        // No ads loaded
        owner.rewardedAd = null
    }

    override fun onRewardedVideoCompleted() {
        // Called when the ad has completed
    }

}
