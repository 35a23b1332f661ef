package com.zalvaza.himabu

import android.os.Build
import okhttp3.logging.HttpLoggingInterceptor

/**
 * The settings of one build of the app: its server type, the servers it calls, the keys of its own
 * API and of the SDKs, fixed links and feature switches. UserTypeFactory picks one of the three
 * builds, and Koin keeps it as a single.
 *
 * Every server URL comes from one setting, the system property himabu.serverUrl (serverUrl below);
 * the servers of the settings host, the WebRTC rooms, the activity feed and the ID card check all
 * answer under it. Keys and ids that nothing here provides are placeholders; with no billing key the
 * purchases never verify.
 */
sealed class HimabuConfig(val serverType: ServerType) {

    enum class ServerType { JP, THAI }

    /** The Japanese app. */
    object Production : HimabuConfig(ServerType.JP)

    /** The Japanese app as built for the store review (BuildConfig.IS_REVIEW). */
    object Review : HimabuConfig(ServerType.JP)

    /** The Thai app. */
    object Thai : HimabuConfig(ServerType.THAI)

    companion object {
        private const val SERVER_URL_PROPERTY = "himabu.serverUrl"
        private const val DEFAULT_SERVER_URL = "http://127.0.0.1:8080/"

        /** Read on each access, with the trailing slash Retrofit needs. */
        val serverUrl: String
            get() = System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL).let { if (it.endsWith("/")) it else "$it/" }

        /** A web page's address: the app's own pages (url_terms, ...) are paths on the server; full URLs stay. */
        fun webPage(url: String): String = if (url.contains("://")) url else serverUrl + url
    }

    val isDebug: Boolean get() = BuildConfig.DEBUG

    /** Request and response bodies are logged in debug builds only. */
    val httpLogLevel: HttpLoggingInterceptor.Level get() =
        if (isDebug) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE

    // Servers
    val baseUrl: String get() = serverUrl
    val baseCassandraUrl: String get() = serverUrl

    /** The app name under which the settings host keeps this build's remote config. */
    fun getRemoteConfigAppName(): String = when (serverType) {
        ServerType.JP -> "himabu"
        ServerType.THAI -> "himabu_th"
    }

    // The app's own API: api_key, and the secrets mixed into signed_info and signed_version
    val apiKey: String = "placeholder-api-key"
    val sharedKey: String = "placeholder-shared-key"
    val sharedStoreKey: String = "placeholder-shared-store-key"
    val secret: String = "placeholder-secret"
    val hmacKey: String = "placeholder-hmac-key"
    val appVersionKey: String = "placeholder-app-version-key"
    val webrtcAppKey: String = "placeholder-webrtc-app-key"
    /** The photo search of ExternalApi (group cover search). */
    val flickrApiKey: String = "placeholder-flickr-api-key"

    val appVersion: String = BuildConfig.VERSION_NAME
    val osVersion: String = Build.VERSION.RELEASE ?: ""

    // Feature switches
    /** The ID card check (age verification) is a rule of the Japanese service. */
    fun isIdCardCheckEnabled(): Boolean = serverType == ServerType.JP

    /** Chat limited to users of the same age group, as in the Japanese service. */
    fun isChatGroupCheckEnabled(): Boolean = serverType == ServerType.JP

    fun isActivityResultHandlerEnabled(): Boolean = false

    // S3 uploads (AwsApi): no keys are known, so they are placeholders
    val encodedKey: String = "placeholder-key"
    val encodedSecret: String = "placeholder-secret"
    val regionId: String = "ap-northeast-1"
    val bucketId: String = "himabu"

    // In-app purchases: no billing key, so billing stays unpaid
    fun getBillingKey(): String? = null
    val iapProductIdRemovePenalty: String = "remove_penalty"
    val iapProductIdRemovePenaltyCheap: String = "remove_penalty_cheap"
    /** No price is known without the store. */
    val vipPrice: String = ""

    // SDK keys and ad ids (placeholders; a blank fiveAppId turns the Five ads off)
    val reproApiKey: String = "placeholder-repro-key"
    val appsflyerApiKey: String = "placeholder-appsflyer-key"
    val googleApiKey: String = "placeholder-google-key"
    val twitterConsumerKey: String = "placeholder-twitter-key"
    val twitterConsumerSecret: String = "placeholder-twitter-secret"
    val lineChannelId: String = "placeholder-line-channel"
    val admobAppId: String = "placeholder-admob-app"
    val admobNativeAdUnitId: String = "placeholder-admob-native"
    val admobRewardAdUnitId: String = "placeholder-admob-reward"
    val admobRewardWomanAdUnitId: String = "placeholder-admob-reward-woman"
    val mopubAdUnitId: String = "placeholder-mopub"
    val fiveAppId: String = "placeholder-five-app"
    val fiveBrandingAdSlotId: String = "placeholder-five-branding"
    val fiveInFeedAdSlotId: String = "placeholder-five-in-feed"
    val fiveInFeedAdSlotIdDarkMode: String = "placeholder-five-in-feed-dark"

    // Links and contacts
    val blogUrl: String get() = webPage("web/blog")
    val twitterUserName: String = "himabu_app"
    val supportLineId: String = "himabu_support"
    val supportEmail: String = "support@app.example"
}
