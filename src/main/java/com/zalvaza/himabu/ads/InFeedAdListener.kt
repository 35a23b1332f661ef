package com.zalvaza.himabu.ads

import android.util.Log
import app.device.LogSettings
import com.five_corp.ad.FiveAdCustomLayout
import com.five_corp.ad.FiveAdInterface
import com.five_corp.ad.FiveAdListener

class InFeedAdListener(private val loader: FiveAds, private val layout: FiveAdCustomLayout) : FiveAdListener {
    override fun a(ad: FiveAdInterface) {
        LogSettings.let {
            if (it.level >= 2) {
                Log.d("${it.tag}.${loader::class.java.simpleName}", "${Thread.currentThread().name} Loaded infeed ad")
            }
        }

        // Both flags change together, so no new load starts until takeView is called for this
        // layout.
        loader.loading = false
        loader.viewReady = false
        loader.view = layout
        // Runs on every successful load. NativeAdLoader passes only the first one on.
        loader.onLoaded()
    }

    override fun b(ad: FiveAdInterface) { }

    override fun c(ad: FiveAdInterface) { }

    override fun d(ad: FiveAdInterface) { }

    override fun e(ad: FiveAdInterface) { }

    override fun f(ad: FiveAdInterface) { }

    override fun g(ad: FiveAdInterface) { }

    override fun h(ad: FiveAdInterface) { }

    override fun i(ad: FiveAdInterface) { }

    override fun j(ad: FiveAdInterface) { }

    override fun k(ad: FiveAdInterface) { }

    override fun a(ad: FiveAdInterface, errorCode: FiveAdListener.ErrorCode) {
        LogSettings.let {
            if (it.level >= 1) {
                Log.e("${it.tag}.${loader::class.java.simpleName}", "${Thread.currentThread().name} Can not load infeed ad, error code: $errorCode")
            }
        }
        // viewReady is left as it was, so a retry can start after the 3 second gap and an earlier
        // view stays available.
        loader.loading = false
    }
}
