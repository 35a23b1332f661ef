package com.zalvaza.himabu

import android.app.Application
import android.content.Context
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.alarm.AlarmScheduler
import com.zalvaza.himabu.api.HimabuClient
import com.zalvaza.himabu.chat.sticker.StickerDownloadManager
import com.zalvaza.himabu.chat.ChatGate
import com.zalvaza.himabu.base.DarkModeManager
import com.zalvaza.himabu.enumswitch.SnsShare
import com.zalvaza.himabu.fcm.PushNotifier
import com.zalvaza.himabu.idcardcheck.IdCardCheckManager
import com.zalvaza.himabu.main.AppUpdateManager
import com.zalvaza.himabu.notification.activity.ActivitySource
import com.zalvaza.himabu.penalty.BanState
import com.zalvaza.himabu.postmanagement.PostComposer
import com.zalvaza.himabu.profile.UserFollowManager
import com.zalvaza.himabu.repository.ApplicationConfigLoader
import com.zalvaza.himabu.repository.BanWordRepository
import com.zalvaza.himabu.report.ReportSender
import com.zalvaza.himabu.search.ProfileForm
import com.zalvaza.himabu.util.FeatureFlags
import com.zalvaza.himabu.util.SoundPlayer
import com.zalvaza.himabu.video.FfmpegProcessor
import com.zalvaza.himabu.video.PlaybackController
import com.zalvaza.himabu.webrtc.CallManager
import com.zalvaza.himabu.youtube.YoutubeRepository

/**
 * Only adds definitions. No object is built while this runs, because each factory body executes
 * later, when its lambda is invoked.
 */
object AppModuleDefinition : (m.a.c.a.a_2) -> Unit {
    override fun invoke(module: m.a.c.a.a_2) {
        // Every constructor argument is fetched by class and cast with "as". A registered object
        // of the wrong type fails with ClassCastException when the factory runs, not when the
        // definition is added.
        val darkModeManagerFactory: (m.a.b.c.a_2) -> DarkModeManager = { scope ->
            DarkModeManager(
                module.c().a().a(m.a.b.b.k_2("", Application::class, null, m.a.b.c.c_2.a())) as Application
            )
        }
        val darkModeManagerDefinition = m.a.c.b.b_2(
            value = "",
            from = DarkModeManager::class,
            type = m.a.c.b.c_2.Single,
            isClosed = false,
            isOpen = false,
            function = darkModeManagerFactory
        )
        // Adding a definition checks no dependencies. Application is not added by this module, so
        // it must be resolvable by the time any factory below that needs it runs.
        module.b().add(darkModeManagerDefinition)

        val sessionManagerFactory: (m.a.b.c.a_2) -> SessionManager = { scope ->
            SessionManager(
                module.c().a().a(m.a.b.b.k_2("", Application::class, null, m.a.b.c.c_2.a())) as Application
            )
        }
        val sessionManagerDefinition = m.a.c.b.b_2(
            value = "",
            from = SessionManager::class,
            type = m.a.c.b.c_2.Single,
            isClosed = false,
            isOpen = false,
            function = sessionManagerFactory
        )
        module.b().add(sessionManagerDefinition)

        val banStateFactory: (m.a.b.c.a_2) -> BanState = { scope ->
            BanState(
                module.c().a().a(m.a.b.b.k_2("", Application::class, null, m.a.b.c.c_2.a())) as Application
            )
        }
        val banStateDefinition = m.a.c.b.b_2(
            value = "",
            from = BanState::class,
            type = m.a.c.b.c_2.Single,
            isClosed = false,
            isOpen = false,
            function = banStateFactory
        )
        module.b().add(banStateDefinition)

        val callManagerFactory: (m.a.b.c.a_2) -> CallManager = { scope ->
            CallManager(
                module.c().a().a(m.a.b.b.k_2("", Application::class, null, m.a.b.c.c_2.a())) as Application
            )
        }
        val callManagerDefinition = m.a.c.b.b_2(
            value = "",
            from = CallManager::class,
            type = m.a.c.b.c_2.Single,
            isClosed = false,
            isOpen = false,
            function = callManagerFactory
        )
        module.b().add(callManagerDefinition)

        val chatGateFactory: (m.a.b.c.a_2) -> ChatGate = { scope ->
            ChatGate(
                module.c().a().a(m.a.b.b.k_2("", Application::class, null, m.a.b.c.c_2.a())) as Application
            )
        }
        val chatGateDefinition = m.a.c.b.b_2(
            value = "",
            from = ChatGate::class,
            type = m.a.c.b.c_2.Single,
            isClosed = false,
            isOpen = false,
            function = chatGateFactory
        )
        module.b().add(chatGateDefinition)

        // Only the Application is passed as the context here, so this instance never holds an
        // Activity.
        val deviceInfoProvider: (m.a.b.c.a_2) -> DeviceInfo = { scope ->
            DeviceInfo(
                context = module.c().a().a(m.a.b.b.k_2("", Application::class, null, m.a.b.c.c_2.a())) as Application
            )
        }
        val deviceInfoDefinition = m.a.c.b.b_2(
            value = "",
            from = DeviceInfo::class,
            type = m.a.c.b.c_2.Single,
            isClosed = false,
            isOpen = false,
            function = deviceInfoProvider
        )
        module.b().add(deviceInfoDefinition)

        // Fixed values: slimEnabled on, usePostAssets off. Nothing here reads preferences, so
        // changing either means editing this factory. PostComposer further down depends on this
        // entry.
        val featureFlagsProvider: (m.a.b.c.a_2) -> FeatureFlags = { scope ->
            FeatureFlags(
                slimEnabled = true,
                usePostAssets = false
            )
        }
        val featureFlagsDefinition = m.a.c.b.b_2(
            value = "",
            from = FeatureFlags::class,
            type = m.a.c.b.c_2.Single,
            isClosed = false,
            isOpen = false,
            function = featureFlagsProvider
        )
        module.b().add(featureFlagsDefinition)

        // Needs eleven entries. AlarmScheduler, AppUpdateManager and PushNotifier are added
        // further down. That is fine only because this lambda body is not run here; it must not be
        // requested before invoke has added them. AppPreferences, HimabuClient, BanWordRepository
        // and ApplicationConfigLoader are not added in this module and must be resolvable when it
        // runs.
        val observerFactory: (m.a.b.c.a_2) -> AppLifecycleObserver = { scope ->
            AppLifecycleObserver(
                module.c().a().a(m.a.b.b.k_2("", Application::class, null, m.a.b.c.c_2.a())) as Application,
                module.c().a().a(m.a.b.b.k_2("", BanState::class, null, m.a.b.c.c_2.a())) as BanState,
                module.c().a().a(m.a.b.b.k_2("", AppUpdateManager::class, null, m.a.b.c.c_2.a())) as AppUpdateManager,
                module.c().a().a(m.a.b.b.k_2("", SessionManager::class, null, m.a.b.c.c_2.a())) as SessionManager,
                module.c().a().a(m.a.b.b.k_2("", AppPreferences::class, null, m.a.b.c.c_2.a())) as AppPreferences,
                module.c().a().a(m.a.b.b.k_2("", HimabuClient::class, null, m.a.b.c.c_2.a())) as HimabuClient,
                module.c().a().a(m.a.b.b.k_2("", BanWordRepository::class, null, m.a.b.c.c_2.a())) as BanWordRepository,
                module.c().a().a(m.a.b.b.k_2("", ApplicationConfigLoader::class, null, m.a.b.c.c_2.a())) as ApplicationConfigLoader,
                module.c().a().a(m.a.b.b.k_2("", AlarmScheduler::class, null, m.a.b.c.c_2.a())) as AlarmScheduler,
                module.c().a().a(m.a.b.b.k_2("", CallManager::class, null, m.a.b.c.c_2.a())) as CallManager,
                module.c().a().a(m.a.b.b.k_2("", PushNotifier::class, null, m.a.b.c.c_2.a())) as PushNotifier
            )
        }
        val observerDefinition = m.a.c.b.b_2(
            value = "",
            from = AppLifecycleObserver::class,
            type = m.a.c.b.c_2.Single,
            isClosed = false,
            isOpen = false,
            function = observerFactory
        )
        module.b().add(observerDefinition)

        // SessionManager is added above; AppPreferences is not added in this module and must come
        // from the container.
        val alarmSchedulerFactory: (m.a.b.c.a_2) -> AlarmScheduler = { scope ->
            AlarmScheduler(
                prefs = module.c().a().a(m.a.b.b.k_2("", AppPreferences::class, null, m.a.b.c.c_2.a())) as AppPreferences,
                session = module.c().a().a(m.a.b.b.k_2("", SessionManager::class, null, m.a.b.c.c_2.a())) as SessionManager
            )
        }
        val alarmSchedulerDefinition = m.a.c.b.b_2(
            value = "",
            from = AlarmScheduler::class,
            type = m.a.c.b.c_2.Single,
            isClosed = false,
            isOpen = false,
            function = alarmSchedulerFactory
        )
        module.b().add(alarmSchedulerDefinition)

        val appUpdateManagerFactory: (m.a.b.c.a_2) -> AppUpdateManager = { scope ->
            AppUpdateManager(
                module.c().a().a(m.a.b.b.k_2("", Application::class, null, m.a.b.c.c_2.a())) as Application
            )
        }
        val appUpdateManagerDefinition = m.a.c.b.b_2(
            value = "",
            from = AppUpdateManager::class,
            type = m.a.c.b.c_2.Single,
            isClosed = false,
            isOpen = false,
            function = appUpdateManagerFactory
        )
        module.b().add(appUpdateManagerDefinition)

        val soundPlayerFactory: (m.a.b.c.a_2) -> SoundPlayer = { scope ->
            SoundPlayer(
                context = module.c().a().a(m.a.b.b.k_2("", Application::class, null, m.a.b.c.c_2.a())) as Application
            )
        }
        val soundPlayerDefinition = m.a.c.b.b_2(
            value = "",
            from = SoundPlayer::class,
            type = m.a.c.b.c_2.Single,
            isClosed = false,
            isOpen = false,
            function = soundPlayerFactory
        )
        module.b().add(soundPlayerDefinition)

        // IdCardCheckManager below looks this class up as its checker argument, so both sides must
        // name the same class.
        val idCardCheckerFactory: (m.a.b.c.a_2) -> g.a.a.a.a_2 = { scope ->
            g.a.a.a.a_2(
                module.c().a().a(m.a.b.b.k_2("", Application::class, null, m.a.b.c.c_2.a())) as Application
            )
        }
        val idCardCheckerDefinition = m.a.c.b.b_2(
            value = "",
            from = g.a.a.a.a_2::class,
            type = m.a.c.b.c_2.Single,
            isClosed = false,
            isOpen = false,
            function = idCardCheckerFactory
        )
        module.b().add(idCardCheckerDefinition)

        // Needs six entries. BanState, SessionManager and the checker are added above.
        // HimabuClient and AppPreferences are not added in this module.
        val idCardCheckManagerFactory: (m.a.b.c.a_2) -> IdCardCheckManager = { scope ->
            IdCardCheckManager(
                context = module.c().a().a(m.a.b.b.k_2("", Application::class, null, m.a.b.c.c_2.a())) as Application,
                prefs = module.c().a().a(m.a.b.b.k_2("", AppPreferences::class, null, m.a.b.c.c_2.a())) as AppPreferences,
                session = module.c().a().a(m.a.b.b.k_2("", SessionManager::class, null, m.a.b.c.c_2.a())) as SessionManager,
                client = module.c().a().a(m.a.b.b.k_2("", HimabuClient::class, null, m.a.b.c.c_2.a())) as HimabuClient,
                checker = module.c().a().a(m.a.b.b.k_2("", g.a.a.a.a_2::class, null, m.a.b.c.c_2.a())) as g.a.a.a.a_2,
                banState = module.c().a().a(m.a.b.b.k_2("", BanState::class, null, m.a.b.c.c_2.a())) as BanState
            )
        }
        val idCardCheckManagerDefinition = m.a.c.b.b_2(
            value = "",
            from = IdCardCheckManager::class,
            type = m.a.c.b.c_2.Single,
            isClosed = false,
            isOpen = false,
            function = idCardCheckManagerFactory
        )
        module.b().add(idCardCheckManagerDefinition)

        val pushNotifierFactory: (m.a.b.c.a_2) -> PushNotifier = { scope ->
            PushNotifier(
                module.c().a().a(m.a.b.b.k_2("", Application::class, null, m.a.b.c.c_2.a())) as Application
            )
        }
        val pushNotifierDefinition = m.a.c.b.b_2(
            value = "",
            from = PushNotifier::class,
            type = m.a.c.b.c_2.Single,
            isClosed = false,
            isOpen = false,
            function = pushNotifierFactory
        )
        module.b().add(pushNotifierDefinition)

        // From here on, context is looked up as Context rather than Application. The two are
        // separate lookups by class, so Context must be resolvable on its own; this module does
        // not add it. PostAssetsClient, UrlResolver and PostSlimmer are likewise not added here.
        val postComposerFactory: (m.a.b.c.a_2) -> PostComposer = { scope ->
            PostComposer(
                client = module.c().a().a(m.a.b.b.k_2("", HimabuClient::class, null, m.a.b.c.c_2.a())) as HimabuClient,
                assets = module.c().a().a(m.a.b.b.k_2("", PostAssetsClient::class, null, m.a.b.c.c_2.a())) as PostAssetsClient,
                resolver = module.c().a().a(m.a.b.b.k_2("", UrlResolver::class, null, m.a.b.c.c_2.a())) as UrlResolver,
                postSlimmer = module.c().a().a(m.a.b.b.k_2("", PostSlimmer::class, null, m.a.b.c.c_2.a())) as PostSlimmer,
                context = module.c().a().a(m.a.b.b.k_2("", Context::class, null, m.a.b.c.c_2.a())) as Context,
                featureFlags = module.c().a().a(m.a.b.b.k_2("", FeatureFlags::class, null, m.a.b.c.c_2.a())) as FeatureFlags,
                prefs = module.c().a().a(m.a.b.b.k_2("", AppPreferences::class, null, m.a.b.c.c_2.a())) as AppPreferences
            )
        }
        val postComposerDefinition = m.a.c.b.b_2(
            value = "",
            from = PostComposer::class,
            type = m.a.c.b.c_2.Single,
            isClosed = false,
            isOpen = false,
            function = postComposerFactory
        )
        module.b().add(postComposerDefinition)

        // Same HimabuClient and Context lookups as PostComposer; neither is added in this module.
        val userFollowManagerFactory: (m.a.b.c.a_2) -> UserFollowManager = { scope ->
            UserFollowManager(
                client = module.c().a().a(m.a.b.b.k_2("", HimabuClient::class, null, m.a.b.c.c_2.a())) as HimabuClient,
                context = module.c().a().a(m.a.b.b.k_2("", Context::class, null, m.a.b.c.c_2.a())) as Context
            )
        }
        val userFollowManagerDefinition = m.a.c.b.b_2(
            value = "",
            from = UserFollowManager::class,
            type = m.a.c.b.c_2.Single,
            isClosed = false,
            isOpen = false,
            function = userFollowManagerFactory
        )
        module.b().add(userFollowManagerDefinition)

        val senderFactory: (m.a.b.c.a_2) -> ReportSender = { scope ->
            ReportSender(
                client = module.c().a().a(m.a.b.b.k_2("", HimabuClient::class, null, m.a.b.c.c_2.a())) as HimabuClient
            )
        }
        val senderDefinition = m.a.c.b.b_2(
            value = "",
            from = ReportSender::class,
            type = m.a.c.b.c_2.Single,
            isClosed = false,
            isOpen = false,
            function = senderFactory
        )
        module.b().add(senderDefinition)

        val formFactory: (m.a.b.c.a_2) -> ProfileForm = { scope ->
            ProfileForm(
                client = module.c().a().a(m.a.b.b.k_2("", HimabuClient::class, null, m.a.b.c.c_2.a())) as HimabuClient
            )
        }
        val formDefinition = m.a.c.b.b_2(
            value = "",
            from = ProfileForm::class,
            type = m.a.c.b.c_2.Single,
            isClosed = false,
            isOpen = false,
            function = formFactory
        )
        module.b().add(formDefinition)

        val stickerDownloadManagerFactory: (m.a.b.c.a_2) -> StickerDownloadManager = { scope ->
            StickerDownloadManager(
                context = module.c().a().a(m.a.b.b.k_2("", Context::class, null, m.a.b.c.c_2.a())) as Context
            )
        }
        val stickerDownloadManagerDefinition = m.a.c.b.b_2(
            value = "",
            from = StickerDownloadManager::class,
            type = m.a.c.b.c_2.Single,
            isClosed = false,
            isOpen = false,
            function = stickerDownloadManagerFactory
        )
        module.b().add(stickerDownloadManagerDefinition)

        val snsShareFactory: (m.a.b.c.a_2) -> SnsShare = { scope ->
            SnsShare(
                context = module.c().a().a(m.a.b.b.k_2("", Context::class, null, m.a.b.c.c_2.a())) as Context
            )
        }
        val snsShareDefinition = m.a.c.b.b_2(
            value = "",
            from = SnsShare::class,
            type = m.a.c.b.c_2.Single,
            isClosed = false,
            isOpen = false,
            function = snsShareFactory
        )
        module.b().add(snsShareDefinition)

        val youtubeRepositoryFactory: (m.a.b.c.a_2) -> YoutubeRepository = { scope ->
            YoutubeRepository(
                context = module.c().a().a(m.a.b.b.k_2("", Context::class, null, m.a.b.c.c_2.a())) as Context
            )
        }
        val youtubeRepositoryDefinition = m.a.c.b.b_2(
            value = "",
            from = YoutubeRepository::class,
            type = m.a.c.b.c_2.Single,
            isClosed = false,
            isOpen = false,
            function = youtubeRepositoryFactory
        )
        module.b().add(youtubeRepositoryDefinition)

        // YoutubeRepository is added just above, so this entry only resolves after that one is
        // registered.
        val playbackControllerFactory: (m.a.b.c.a_2) -> PlaybackController = { scope ->
            PlaybackController(
                youtubeRepository = module.c().a().a(m.a.b.b.k_2("", YoutubeRepository::class, null, m.a.b.c.c_2.a())) as YoutubeRepository
            )
        }
        val playbackControllerDefinition = m.a.c.b.b_2(
            value = "",
            from = PlaybackController::class,
            type = m.a.c.b.c_2.Single,
            isClosed = false,
            isOpen = false,
            function = playbackControllerFactory
        )
        module.b().add(playbackControllerDefinition)

        // Builds a NotificationPresenter but is declared and registered as ActivitySource. A
        // lookup by ActivitySource::class matches this entry; a lookup by the concrete class does
        // not match this registration. ActivityService is not added in this module.
        val activitySourceFactory: (m.a.b.c.a_2) -> ActivitySource = { scope ->
            NotificationPresenter(
                activityService = module.c().a().a(m.a.b.b.k_2("", ActivityService::class, null, m.a.b.c.c_2.a())) as ActivityService
            )
        }
        // The only entry in this module marked Factory instead of Single.
        val activitySourceDefinition = m.a.c.b.b_2(
            value = "",
            from = ActivitySource::class,
            type = m.a.c.b.c_2.Factory,
            isClosed = false,
            isOpen = false,
            function = activitySourceFactory
        )
        module.b().add(activitySourceDefinition)

        // FfmpegProcessor also takes the plain Context lookup, not Application.
        val ffmpegProcessorFactory: (m.a.b.c.a_2) -> FfmpegProcessor = { scope ->
            FfmpegProcessor(
                context = module.c().a().a(m.a.b.b.k_2("", Context::class, null, m.a.b.c.c_2.a())) as Context
            )
        }
        val ffmpegProcessorDefinition = m.a.c.b.b_2(
            value = "",
            from = FfmpegProcessor::class,
            type = m.a.c.b.c_2.Single,
            isClosed = false,
            isOpen = false,
            function = ffmpegProcessorFactory
        )
        module.b().add(ffmpegProcessorDefinition)
    }
}
