/*
 * Turns the remote application config into stored preferences and feature state. fetchAppConfig
 * requests the config for the configured remote app name and, on success, passes this loader into
 * an ApplicationConfigConsumer. Each internal apply method reads one group of fields from a Config
 * and writes them to AppPreferences, and applyFeatureConfig also feeds maintenance features to
 * FeatureFlags. Config fields arrive as strings. A missing or unparsable value either falls back
 * to a fixed default or leaves the stored preference untouched, depending on the field.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.api.HimabuApi
import com.zalvaza.himabu.api.response.GetApplicationConfigResponse
import com.zalvaza.himabu.util.FeatureFlags

class ApplicationConfigLoader(
    private val config: HimabuConfig,
    private val api: HimabuApi,
    private val prefs: AppPreferences,
    private val featureMaintenanceManager: FeatureFlags
) {
    fun fetchAppConfig() = api.getAppConfig(config.getRemoteConfigAppName())
        .doOnSuccess(ApplicationConfigConsumer(this))

    internal fun applyFeatureConfig(config: GetApplicationConfigResponse.Application.Config) {
        // Only "1" turns a flag on; "2", "true", null or non-numeric text all give false.
        prefs.useRandomMessageRefreshRate = (
            config.useRandomMessageRefreshRate?.toIntOrNull()?.let { it == 1 } ?: false
        )
        prefs.serverMaintenancing = (
            config.isMaintenanced?.toIntOrNull()?.let { it == 1 } ?: false
        )

        config.botTexts?.let { prefs.botTexts = (it) }

        prefs.webRtcVideoEnabled = (
            config.isOnWebrtcVideo?.toIntOrNull()?.let { it == 1 } ?: false
        )

        // The default is reversed here: only "0" disables the blocker view, and null or unparsable
        // text keeps it on.
        prefs.idCardCheckRequiredBlockerViewEnabled = (
            config.isIdCardCheckRequiredBlockerViewEnabled?.toIntOrNull()?.let { it != 0 } ?: true
        )

        // Clamped to a percentage, so "150" stores 100 and "-5" stores 0; unparsable text keeps
        // the previous value.
        config.fiveAdShowingPercent?.toIntOrNull()
            ?.coerceIn(0, 100)
            ?.let { prefs.fiveAdShowingPercent = (it) }

        // A value such as "12, 34,x" stores [12, 34]; bad entries are dropped.
        config.promotionStickerPackIds?.let { packIds ->
            prefs.promotionStickerPackIdList = (
                packIds.split(",")
                    .mapNotNull { it.trim().toLongOrNull() }
            )
        }

        featureMaintenanceManager.parseFeatures(config.maintenanceFeatures ?: "")

        prefs.shouldShowSuggestedUsersInCircle = (
            config.shouldShowSuggestedUsersInCircle?.toIntOrNull()?.let { it == 1 } ?: false
        )
    }

    internal fun applyNewsConfig(config: GetApplicationConfigResponse.Application.Config) {
        config.newsVersion?.toIntOrNull()?.let { version ->
            with(prefs) {
                // Only a changed version resets the news state, so resending the same number does
                // nothing; version 0 records the change but hides the news.
                if (version != latestNewsVersion) {
                    shouldShowNews = version != 0
                    latestNewsVersion = version
                }
            }
        }

        config.newsTitle?.let { prefs.newsTitle = (it) }
        config.newsUrl?.let { prefs.newsUrl = (it) }
    }

    internal fun applyTwitterPromotionConfig(config: GetApplicationConfigResponse.Application.Config) {
        config.twitterPromotionVersion?.toIntOrNull()?.let { version ->
            with(prefs) {
                if (version != latestTwitterCampaignVersion) {
                    shouldShowTwitterCampaign = version != 0
                    latestTwitterCampaignVersion = version
                }
            }
        }

        config.twitterPromotionTweetUrl?.let { prefs.twitterCampaignUrl = (it) }
    }

    internal fun applyReactivationPriceConfig(config: GetApplicationConfigResponse.Application.Config) {
        config.kentaReactivationInAppPrice?.let { prefs.unbanInAppPrice = (it) }
        config.kentaCheapReactivationInAppPrice?.let { prefs.cheapUnbanInAppPrice = (it) }
    }

    internal fun applyAndroidVersionConfig(config: GetApplicationConfigResponse.Application.Config) {
        // This is plain let, not ?.let, so a missing or unparsable version stores 0.
        config.latestAndroidVersion?.toIntOrNull().let { version ->
            prefs.latestAppVersion = version ?: 0
        }
        config.minimumAppVersionRequired?.let { prefs.minimumAppVersionRequired = (it) }
    }
}
