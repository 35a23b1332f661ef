package com.zalvaza.himabu.ads

import android.util.Log
import app.device.LogSettings
import com.five_corp.ad.FiveAdCustomLayout
import com.five_corp.ad.FiveAdInterface
import com.five_corp.ad.FiveAdListener

/**
 * Forwards load, replay, close, finish and error to the callback, each logged at level 2 or
 * higher. Errors log at level 1 or higher, and other events are ignored.
 */
class BrandingAdListener(private val loader: FiveAds, private val callback: FiveAds.BrandingAdCallback, private val layout: FiveAdCustomLayout) : FiveAdListener {
    override fun a(ad: FiveAdInterface) {
        LogSettings.let {
            if (it.level >= 2) {
                Log.d("${it.tag}.${loader::class.java.simpleName}", "${Thread.currentThread().name} Loaded branding ad")
            }
        }
        // The layout itself is passed as the view to attach.
        callback.onLoaded(layout)
    }

    override fun b(ad: FiveAdInterface) { }

    override fun c(ad: FiveAdInterface) { }

    override fun d(ad: FiveAdInterface) {
        LogSettings.let {
            if (it.level >= 2) {
                Log.d("${it.tag}.${loader::class.java.simpleName}", "${Thread.currentThread().name} On branding ad replay")
            }
        }
        callback.onReplay()
    }

    override fun e(ad: FiveAdInterface) { }

    override fun f(ad: FiveAdInterface) { }

    override fun g(ad: FiveAdInterface) {
        LogSettings.let {
            if (it.level >= 2) {
                Log.d("${it.tag}.${loader::class.java.simpleName}", "${Thread.currentThread().name} On branding ad close")
            }
        }
        callback.onClose()
    }

    override fun h(ad: FiveAdInterface) { }

    override fun i(ad: FiveAdInterface) { }

    override fun j(ad: FiveAdInterface) { }

    override fun k(ad: FiveAdInterface) {
        LogSettings.let {
            if (it.level >= 2) {
                Log.d("${it.tag}.${loader::class.java.simpleName}", "${Thread.currentThread().name} On branding ad finish")
            }
        }
        callback.onFinish()
    }

    /**
     * The callback gets no error code. Only the log records it.
     */
    override fun a(ad: FiveAdInterface, errorCode: FiveAdListener.ErrorCode) {
        LogSettings.let {
            if (it.level >= 1) {
                Log.e("${it.tag}.${loader::class.java.simpleName}", "${Thread.currentThread().name} Can not load branding ad, error code: $errorCode")
            }
        }
        callback.onError()
    }
}
