/*
 * Blocks requests to features listed in FeatureFlags by throwing FeatureMaintenanceException
 * before they are sent; any other request proceeds unchanged.
 */
package com.zalvaza.himabu.api.interceptor

import com.zalvaza.himabu.api.error.FeatureMaintenanceException
import com.zalvaza.himabu.util.FeatureFlags
import okhttp3.Interceptor
import okhttp3.Response

class FeatureMaintenanceInterceptor(private val featureMaintenanceManager: FeatureFlags) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestPath = request.url().encodedPath()

        featureMaintenanceManager.features.forEach {
            // A plain substring test: a value of chat matches /v1/chat/rooms and also
            // /v1/chatroom.
            if (requestPath.contains("/${it.value}")) {
                // Thrown before chain.proceed, so a matching request never reaches it.
                throw FeatureMaintenanceException()
            }
        }

        val response = chain.proceed(request)
        return response
    }
}
