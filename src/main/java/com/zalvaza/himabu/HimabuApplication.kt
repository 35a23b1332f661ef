/*
 * Application entry point that starts the Koin container, then sets up logging, crash reporting,
 * storage, video support, Twitter and the app lock before starting background syncs. Every
 * injected property, in the companion and in the instance, is resolved lazily from Koin, so none
 * can be read before startKoin runs at the top of onCreate. Each sync stream logs failures through
 * logOnError and hands its results and errors to separate consumers. Its subscription is
 * discarded, which is why CheckResult is suppressed. After the syncs start, the local block lists
 * are cleared, pending uploads are cancelled and the video cache is deleted.
 */
package com.zalvaza.himabu

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import app.device.LogSettings
import app.lock.core.AppLock
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.core.CrashlyticsCore
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.analytic.AnalyticsTracker
import com.zalvaza.himabu.ads.AdsManager
import com.zalvaza.himabu.api.HimabuClient
import com.zalvaza.himabu.api.apiModule
import com.zalvaza.himabu.api.externalApiModule
import com.zalvaza.himabu.api.interceptor.HeaderInterceptor
import com.zalvaza.himabu.chat.ChatGate
import com.zalvaza.himabu.data.DefaultRealmStore
import com.zalvaza.himabu.repository.ChatRoomRepository
import com.zalvaza.himabu.repository.AccountContext
import com.zalvaza.himabu.repository.PostRepository
import com.zalvaza.himabu.passcode.PasscodeActivity
import com.zalvaza.himabu.postmanagement.PostComposer
import com.zalvaza.himabu.post.create.IgnoreErrorConsumer2
import com.zalvaza.himabu.post.timeline.SilentErrorConsumer
import com.zalvaza.himabu.profile.EducationSystem
import com.zalvaza.himabu.report.ReportSender
import com.zalvaza.himabu.enumswitch.SnsShare
import com.zalvaza.himabu.util.SpeedTest
import com.zalvaza.himabu.util.VideoCache
import com.zalvaza.himabu.video.FfmpegProcessor
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterAuthConfig
import com.twitter.sdk.android.core.TwitterConfig
import io.fabric.sdk.android.Fabric
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.koin.android.ext.android.startKoin
import org.koin.standalone.KoinComponent
import org.koin.standalone.get
import org.koin.standalone.inject

class HimabuApplication : Application() {

    /**
     * Gives code outside the Application static access to shared services. Because it is a
     * KoinComponent, it can resolve them lazily with inject, but only once startKoin has run.
     */
    companion object ServiceLocator : KoinComponent {
        val account: SessionManager by inject()
        val apiClient: HimabuClient by inject()
        val analytics: AnalyticsTracker by inject()
        val snsShare: SnsShare by inject()
        val postManager: PostComposer by inject()
        val chat: ChatGate by inject()
        val schoolSystem: EducationSystem by inject()
        val reporter: ReportSender by inject()
    }

    /**
     * Resolved on first access. Every property here is first read inside onCreate, after the
     * container has been started.
     */
    private val account: SessionManager by inject()
    private val prefs: AppPreferences by inject()
    private val config: HimabuConfig by inject()
    private val dataStore: DefaultRealmStore by inject()
    private val chatInteractor: ChatRoomRepository by inject()
    internal val headerInterceptor: HeaderInterceptor by inject()
    private val paymentInteractor: AccountContext by inject()
    private val videoEditor: FfmpegProcessor by inject()

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex has to be installed here, before onCreate, so that classes in secondary dex
        // files can be loaded.
        MultiDex.install(this)
    }

    @SuppressLint("CheckResult")
    override fun onCreate() {
        super.onCreate()

        // This must stay first. The lazy properties and the get calls below all resolve from the
        // container it creates.
        startKoin(this, listOf(
                coreModule,
                uiModule,
                storeModule,
                apiModule,
                externalApiModule,
                userModule,
                networkModule,
                payModule,
                gifModule)
        )

        LogSettings.tag = "Himabu"
        // config.isDebug selects level 2. Every other build gets level 0.
        LogSettings.level = when (config.isDebug) {
            true -> 2
            else -> 0
        }
        // Global handler for errors RxJava cannot deliver, such as errors raised after a stream is
        // disposed. Without a handler, RxJava rethrows them and the app crashes.
        RxJavaPlugins.setErrorHandler(LogConsumer(this))

        val builder = Crashlytics.Builder()
        // Crashlytics reporting is disabled in debug builds and enabled otherwise.
        val crashlyticsCore = CrashlyticsCore.Builder()
                .disabled(config.isDebug)
                .build()
        builder.core(crashlyticsCore)

        Fabric.with(this, builder.build())
        // The data store is initialised before any sync stream below is subscribed.
        dataStore.init(this)
        videoEditor.checkFfmpegSupport()

        val twitterConfig = TwitterConfig.Builder(this).apply {
            // The consumer key and secret come from HimabuConfig. Twitter debug mode follows
            // config.isDebug.
            twitterAuthConfig(TwitterAuthConfig(config.twitterConsumerKey, config.twitterConsumerSecret))
            debug(config.isDebug)
        }.build()
        Twitter.initialize(twitterConfig)

        // These three objects receive lifecycle callbacks for every activity created from here on.
        // They are fetched from Koin directly rather than through the lazy properties.
        registerActivityLifecycleCallbacks(get<AppLifecycleObserver>())
        registerActivityLifecycleCallbacks(get<AdsManager>())
        registerActivityLifecycleCallbacks(get<AnalyticsTracker>())

        // Setup passcode
        if (prefs.passcodeEnabled) {
            // The lock is configured only when the passcode preference is on. Otherwise AppLock is
            // not touched here at all.
            val passcode = AppLock.getInstance(this)
            passcode.setLockActivity(PasscodeActivity::class.java)
            // AppLock interprets this timeout value, and PasscodeActivity is the screen it shows
            // when it locks.
            passcode.setTimeout(5)
            passcode.enable()
        }

        // Get IP address from server
        apiClient.api
                .getTimestamp()
                .subscribeOn(Schedulers.io())
                .logOnError("sync get apiClient ip")
                .subscribe(ClientIpConsumer(this), IgnoreFailureConsumer)

        // Measure connection speed
        SpeedTest.measureSpeed()
                .logOnError("sync get connection speed")
                .subscribe(ConnectionSpeedConsumer(this), IgnoreExceptionConsumer)

        // Gifs block
        chatInteractor.getGifsData()
                .subscribeOn(Schedulers.io())
                .logOnError("sync gif save")
                .subscribe(IgnoreGifsResponseConsumer, IgnoreErrorConsumer2)

        // Sticker packs block
        if (account.currentUser != null) {
            // Sticker packs are fetched only when the account has a current user, unlike the gif
            // sync above, which runs every time.
            chatInteractor.getStickerPacks()
                    .subscribeOn(Schedulers.io())
                    .logOnError("sync sticker save")
                    .subscribe(StickerPacksResponseConsumer, SilentErrorConsumer)
        }

        // Recommended user ids
        apiClient.users
                .getRecommendedUsers()
                .subscribeOn(Schedulers.io())
                .logOnError("sync recommended user ids save")
                .subscribe(RecommendedUserIdsHandler, ErrorIgnoringHandler)

        // Blocked user ids
        apiClient.users
                .getBlockedUsers()
                .subscribeOn(Schedulers.io())
                .logOnError("sync block users save")
                .subscribe(BlockedUserIdsHandler, ErrorIgnoringHandler2)

        // Both local block lists are reset to empty on every process start, so entries kept in
        // them last only until the next launch.
        prefs.localPostBlockList = emptyList()
        prefs.localGroupBlockList = emptyList()

        // Reload User to refresh VIP status
        paymentInteractor.refreshUser()
                ?.subscribeOn(Schedulers.io())
                ?.logOnError("VIP status")
                ?.subscribe(UserResponseHandler, IgnoreErrorConsumer)

        // Cancel uploads
        get<PostRepository>().cancelUploads()

        // Delete video cache
        VideoCache.clearVideoCache(this)
    }

    /**
     * Adds only a side effect: on error it calls LogReporter.error with the tag, and the error
     * still reaches the subscriber's error consumer.
     */
    private fun <T> Single<T>.logOnError(tag: String): Single<T> {
        return doOnError { LogReporter.error(this, tag) }
    }

    /**
     * Same behaviour for Maybe. These overloads let each sync stream call logOnError whatever its
     * reactive type.
     */
    private fun <T> Maybe<T>.logOnError(tag: String): Maybe<T> {
        return doOnError { LogReporter.error(this, tag) }
    }

    /**
     * Same behaviour for Observable, so the speed test stream can share the logging step.
     */
    private fun <T> Observable<T>.logOnError(tag: String): Observable<T> {
        return doOnError { LogReporter.error(this, tag) }
    }
}
