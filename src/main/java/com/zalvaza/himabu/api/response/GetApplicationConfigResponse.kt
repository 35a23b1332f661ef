/*
 * Nests settings three levels deep: the response holds an optional Application, which holds an
 * optional Config. Every level defaults to null, so a reader must null-check each step before
 * reaching any setting.
 */
package com.zalvaza.himabu.api.response

class GetApplicationConfigResponse (
    val app: Application? = null
) {
    class Application (
        val settings: Config? = null
    ) {
        /**
         * Every setting is a nullable String, even where the name suggests a flag, number, version
         * or id list. Callers must parse each value themselves and handle null or text that does
         * not parse.
         */
        class Config(
            val isMaintenanced: String? = null,
            val useRandomMessageRefreshRate: String? = null,
            val newsVersion: String? = null,
            val newsTitle: String? = null,
            val newsUrl: String? = null,
            val botTexts: String? = null,
            val latestAndroidVersion: String? = null,
            val isOnWebrtcVideo: String? = null,
            val isIdCardCheckRequiredBlockerViewEnabled: String? = null,
            val fiveAdShowingPercent: String? = null,
            val minimumAppVersionRequired: String? = null,
            val kentaReactivationInAppPrice: String? = null,
            val kentaCheapReactivationInAppPrice: String? = null,
            val twitterPromotionTweetUrl: String? = null,
            val twitterPromotionVersion: String? = null,
            val promotionStickerPackIds: String? = null,
            val maintenanceFeatures: String? = null,
            val shouldShowSuggestedUsersInCircle: String? = null
        )
    }
}
