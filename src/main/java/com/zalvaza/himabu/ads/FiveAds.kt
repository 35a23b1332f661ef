package com.zalvaza.himabu.ads

import android.content.Context
import android.view.View
import app.device.TimeUtil
import com.five_corp.ad.FiveAdCustomLayout
import com.zalvaza.himabu.R
import jp.bralevio.android.utils.view.screenSize

/**
 * In-feed state lives on each instance. Branding loads leave that state untouched.
 */
class FiveAds {

    companion object
    interface BrandingAdCallback {
        fun onLoaded(view: View)
        fun onReplay()
        fun onClose()
        fun onError()
        fun onFinish()
    }

    internal var onLoaded: () -> Unit = NoOpAction

    private var lastLoadTime = 0L
    internal var loading = false
    internal var viewReady = true
    internal var view: View? = null

    fun hasView() = view != null

    /**
     * Lets the next in-feed load go ahead. The same view is returned until a new ad replaces it.
     */
    fun takeView(): View? {
        viewReady = true
        return view
    }

    fun loadInFeedAd(context: Context, inFeedSlotId: String) {
        val thisTime = TimeUtil.nowSeconds()
        // Load at most every 3 seconds, one at a time, and only after the last view was taken
        if (lastLoadTime + 3 < thisTime && !loading && viewReady) {
            // Screen width minus the margin on both sides. For example, 1080 px with 16 px margins
            // gives 1048 px.
            val screenWidth = context.screenSize.x - 2 * context.resources.getDimensionPixelSize(R.dimen.native_ad_margin)
            FiveAdCustomLayout(context, inFeedSlotId, screenWidth).apply {
                setListener(InFeedAdListener(this@FiveAds, this))
                // Set before the load call, so a quick second call is already blocked.
                lastLoadTime = thisTime
                loading = true
            }.a()
        }
    }

    fun loadBrandingAd(context: Context, brandingAdSlotId: String, callback: BrandingAdCallback) {
        // Full screen width, with no throttle and no loading flag.
        FiveAdCustomLayout(context, brandingAdSlotId, context.screenSize.x).apply {
            setListener(BrandingAdListener(this@FiveAds, callback, this))
        }.a()
    }
}
