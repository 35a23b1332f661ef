/*
 * Adds identifying headers to every request. A user agent and device string is built once at
 * construction. The current user's bearer token is looked up on each call. A timestamp in seconds
 * and connection details are also added. In debug builds with verbose logging, the final headers
 * are logged with the token masked.
 */
package com.zalvaza.himabu.api.interceptor

import android.util.Log
import com.zalvaza.himabu.DeviceInfo
import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.data.RealmStore
import com.zalvaza.himabu.model.realm.User
import app.device.LogSettings
import app.device.TimeUtil
import io.realm.RealmObject
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor(
    private val config: HimabuConfig,
    private val device: DeviceInfo,
    private val dataStore: RealmStore<RealmObject>,
) : Interceptor {

    private val deviceInfo: String = getDeviceInfo()
    /**
     * Evaluated once, when the interceptor is created.
     */
    private val connectionType: String = if (device.isNetworkAvailable()) "wifi" else "cellular"

    /**
     * Set from outside and sent as they stand on each request; until set, they go out as empty
     * header values.
     */
    var clientIP: String = ""
    var connectionSpeed: String = ""

    private fun getDeviceInfo(): String {
        val screenSize = device.getScreenSize().run {
            "${x}x$y"
        }
        // A 1080x1920 screen gives Himabu <cacheKey> Android <version> (1080x1920; <model>).
        return "Himabu ${device.cacheKey} Android ${device.version} ($screenSize; ${device.model})"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val accessToken: String? = dataStore.findFirst(User::class.java)?.accessToken
        val builder = chain.request().newBuilder().apply {
            // header() replaces any value already on the request rather than adding a second one.
            header("User-Agent", deviceInfo)
            accessToken?.let { header("Authorization", "Bearer $it") }
            header("X-Timestamp", TimeUtil.nowSeconds().toString())
            header("X-Device-Info", deviceInfo)
            header("X-Device-UUID", device.deviceUuid)
            header("X-Client-IP", clientIP)
            header("X-Connection-Type", connectionType)
            header("X-Connection-Speed", connectionSpeed)
        }
        val request = builder.build()

        if (config.isDebug) {
            LogSettings.let { settings ->
                if (settings.level >= Log.VERBOSE) {
                    // The access token is masked before the headers are logged
                    Log.d("${settings.tag}.${this::class.java.simpleName}",
                        "${Thread.currentThread().name} ${request.headers().toString()
                            .replace(Regex("""(?m)^Authorization:.*$"""), "Authorization: <redacted>")}")
                }
            }
        }

        return chain.proceed(request)
    }
}
