package com.zalvaza.himabu.api.interceptor

import android.util.Log
import com.zalvaza.himabu.DeviceInfo
import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.data.RealmStore
import com.zalvaza.himabu.model.realm.User
import app.device.e_2
import app.device.o
import io.realm.M
import k.B
import k.O

class HeaderInterceptor(
    private val config: HimabuConfig,
    private val device: DeviceInfo,
    private val dataStore: RealmStore<M>,
) : B {

    /**
     * Computed once at construction; later changes are not picked up.
     */
    private val deviceInfo: String = getDeviceInfo()
    /**
     * Fixed for this instance's lifetime.
     */
    private val connectionType: String = if (device.isNetworkAvailable) "wifi" else "cellular"

    /**
     * Both are sent on every request, as empty strings until set.
     */
    var clientIP: String = ""
    var connectionSpeed: String = ""

    private fun getDeviceInfo(): String {
        val screenSize = device.screenSize.run {
            "${x}x$y"
        }
        // Example: "Himabu <cacheKey> Android <version> (1080x1920; <model>)".
        return "Himabu ${device.cacheKey} Android ${device.version} ($screenSize; ${device.model})"
    }

    override fun intercept(chain: B.a_2): O {
        // Read on each request, so login and logout apply to the next call.
        val accessToken: String? = dataStore.findFirst(User::class.java)?.accessToken
        val builder = chain.b().f().apply {
            b("User-Agent", deviceInfo)
            // Without a stored User no Authorization header is sent.
            accessToken?.let { b("Authorization", "Bearer $it") }
            b("X-Timestamp", o.b.b().toString())
            b("X-Device-Info", deviceInfo)
            b("X-Device-UUID", device.deviceUuid)
            b("X-Client-IP", clientIP)
            b("X-Connection-Type", connectionType)
            b("X-Connection-Speed", connectionSpeed)
        }
        val request = builder.a()

        if (config.isDebug) {
            e_2.c.let { settings ->
                if (settings.a() >= Log.VERBOSE) {
                    // The access token is masked before the headers are logged
                    Log.d("${settings.b()}.${this::class.java.simpleName}",
                        "${Thread.currentThread().name} ${request.c().toString()
                            .replace(Regex("""(?m)^Authorization:.*$"""), "Authorization: <redacted>")}")
                }
            }
        }

        return chain.a(request)
    }
}
