package com.zalvaza.himabu.api.interceptor

import com.zalvaza.himabu.api.error.FeatureMaintenanceException
import com.zalvaza.himabu.util.FeatureFlags
import k.B
import k.O

/**
 * Blocks requests to features under maintenance.
 */
class FeatureMaintenanceInterceptor(private val featureMaintenanceManager: FeatureFlags) : B {

    override fun intercept(chain: B.a_2): O {
        val request = chain.b()
        val requestPath = request.g().c()

        featureMaintenanceManager.features.forEach {
            // Plain substring check: "chat" also matches "/chatroom".
            if (requestPath.contains("/${it.value}")) {
                // Thrown before chain.a, so a matching request never reaches it.
                throw FeatureMaintenanceException()
            }
        }

        val response = chain.a(request)
        return response
    }
}
