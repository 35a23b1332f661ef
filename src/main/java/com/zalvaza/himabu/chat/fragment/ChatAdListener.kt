/*
 * Relays branding ad callbacks to ChatRoomFragment: loading attaches the ad view to the ad
 * container, finish and replay switch the app-bar scroll flags, and close or error pass true to
 * setAdsEnabled.
 */
package com.zalvaza.himabu.chat.fragment

import android.view.View
import android.widget.FrameLayout
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.ads.FiveAds

class ChatAdListener(private val fragment: ChatRoomFragment) : FiveAds.BrandingAdCallback {
    override fun onLoaded(adView: View) {
        fragment.applyAppBarScrollFlags(false)
        // The fragment's view must exist here, because requireView on the next line throws when
        // there is none.
        fragment.setAdsEnabled(false)
        (fragment.requireView().findViewById(ViewIds.adContainer) as FrameLayout).addView(adView)
    }

    override fun onFinish() {
        fragment.applyAppBarScrollFlags(true)
    }

    override fun onReplay() {
        fragment.applyAppBarScrollFlags(false)
    }

    override fun onClose() {
        fragment.onBrandingAdClosed()
        fragment.setAdsEnabled(true)
    }

    override fun onError() {
        fragment.setAdsEnabled(true)
    }
}
