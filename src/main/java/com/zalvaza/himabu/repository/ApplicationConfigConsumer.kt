/*
 * Hands the settings of a fetched application config response to the loader, which applies the
 * news, Twitter promotion, Android version, reactivation price and feature config in that order.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.GetApplicationConfigResponse
import io.reactivex.functions.Consumer

/**
 * sets the local application configuration values
 */
internal class ApplicationConfigConsumer constructor(private val configManager: ApplicationConfigLoader) : Consumer<GetApplicationConfigResponse> {

    override fun accept(response: GetApplicationConfigResponse) {
        // Returns before any apply call when either app or settings is null.
        val settings = response.app?.settings ?: return

        configManager.applyNewsConfig(settings)
        configManager.applyTwitterPromotionConfig(settings)
        configManager.applyAndroidVersionConfig(settings)
        configManager.applyReactivationPriceConfig(settings)
        configManager.applyFeatureConfig(settings)
    }

}
