/*
 * Handles AppsFlyer attribution callbacks, but only install conversion data is used. Three of its
 * keys are copied into Repro user profile strings with an "AppsFlyer: " prefix. The failure and
 * app-open callbacks do nothing.
 */
package com.zalvaza.himabu.analytic

import com.appsflyer.AppsFlyerConversionListener
import io.repro.android.Repro

// AppsFlyer のコンバージョン情報を Repro のユーザープロファイルへ反映する
class ConversionDataListener internal constructor() : AppsFlyerConversionListener {

    override fun onInstallConversionFailure(errorMessage: String) {

    }

    override fun onAppOpenAttribution(conversionData: Map<String, String>) {

    }

    override fun onInstallConversionDataLoaded(conversionData: Map<String, String>) {
        // Keys other than clickid, campaign and media_source are skipped. A null value is passed
        // to Repro as it is.
        for (key: String in conversionData.keys) {
            val value: String? = conversionData[key]

            when (key) {
                "clickid" -> Repro.setStringUserProfile("AppsFlyer: clickid", value)
                "campaign" -> Repro.setStringUserProfile("AppsFlyer: campaign", value)
                "media_source" -> Repro.setStringUserProfile("AppsFlyer: media_source", value)
            }
        }
    }

    override fun onAttributionFailure(errorMessage: String) {

    }

}
