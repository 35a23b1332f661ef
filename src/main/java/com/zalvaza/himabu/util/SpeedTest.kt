package com.zalvaza.himabu.util

import com.zalvaza.himabu.HimabuConfig
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Measures the connection speed once, by timing a download of the app's server root (HimabuConfig.serverUrl);
 * the reading, in kbps, fills the X-Connection-Speed header. The download runs on the io scheduler, off the start's
 * main thread.
 */
object SpeedTest {

    fun measureSpeed(): Single<Long> = Single.fromCallable {
        val start = System.nanoTime()
        val bytes = OkHttpClient().newCall(Request.Builder().url(HimabuConfig.serverUrl).build()).execute().use {
            it.body()?.bytes()?.size ?: 0
        }
        val millis = maxOf((System.nanoTime() - start) / 1_000_000, 1)
        bytes * 8L / millis
    }.subscribeOn(Schedulers.io())
}
