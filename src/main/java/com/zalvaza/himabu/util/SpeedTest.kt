package com.zalvaza.himabu.util

import com.zalvaza.himabu.HimabuConfig
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.standalone.KoinComponent
import org.koin.standalone.inject
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Estimates the connection speed from one download of the app server's base address: the bytes
 * received over the time taken, in kilobits per second. The value goes with later requests as a
 * header.
 */
object SpeedTest : KoinComponent {

    private val config: HimabuConfig by inject()

    private val client by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build()
    }

    /** Runs on the io scheduler; a failed download ends in onError. */
    fun measureSpeed(): Single<Long> = Single.fromCallable {
        val request = Request.Builder().url(config.baseUrl).build()
        val startNanos = System.nanoTime()
        val bytes = client.newCall(request).execute().use { response ->
            response.body()?.bytes()?.size ?: throw IOException("No body from ${request.url()}")
        }
        val elapsedMs = maxOf(1L, TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos))
        // bits per millisecond is kilobits per second.
        bytes * 8L / elapsedMs
    }.subscribeOn(Schedulers.io())
}
