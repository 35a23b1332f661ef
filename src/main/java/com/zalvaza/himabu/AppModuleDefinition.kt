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
object AppModuleDefinition : (org.koin.dsl.context.ModuleDefinition) -> Unit {
    override fun invoke(module: org.koin.dsl.context.ModuleDefinition) {
        // Every constructor argument is fetched by class and cast with "as". A registered object
        // of the wrong type fails with ClassCastException when the factory runs, not when the
        // definition is added.
        val darkModeManagerFactory: (org.koin.core.parameter.ParameterList) -> DarkModeManager = { scope ->
            DarkModeManager(
                module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", Application::class, null, org.koin.core.parameter.emptyParameterDefinition())) as Application
            )
        }
        val darkModeManagerDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = DarkModeManager::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = darkModeManagerFactory
        )
        // Adding a definition checks no dependencies. Application is not added by this module, so
        // it must be resolvable by the time any factory below that needs it runs.
        module.definitions.add(darkModeManagerDefinition)

        val sessionManagerFactory: (org.koin.core.parameter.ParameterList) -> SessionManager = { scope ->
            SessionManager(
                module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", Application::class, null, org.koin.core.parameter.emptyParameterDefinition())) as Application
            )
        }
        val sessionManagerDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = SessionManager::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = sessionManagerFactory
        )
        module.definitions.add(sessionManagerDefinition)

        val banStateFactory: (org.koin.core.parameter.ParameterList) -> BanState = { scope ->
            BanState(
                module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", Application::class, null, org.koin.core.parameter.emptyParameterDefinition())) as Application
            )
        }
        val banStateDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = BanState::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = banStateFactory
        )
        module.definitions.add(banStateDefinition)

        val callManagerFactory: (org.koin.core.parameter.ParameterList) -> CallManager = { scope ->
            CallManager(
                module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", Application::class, null, org.koin.core.parameter.emptyParameterDefinition())) as Application
            )
        }
        val callManagerDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = CallManager::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = callManagerFactory
        )
        module.definitions.add(callManagerDefinition)

        val chatGateFactory: (org.koin.core.parameter.ParameterList) -> ChatGate = { scope ->
            ChatGate(
                module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", Application::class, null, org.koin.core.parameter.emptyParameterDefinition())) as Application
            )
        }
        val chatGateDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = ChatGate::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = chatGateFactory
        )
        module.definitions.add(chatGateDefinition)

        // Only the Application is passed as the context here, so this instance never holds an
        // Activity.
        val deviceInfoProvider: (org.koin.core.parameter.ParameterList) -> DeviceInfo = { scope ->
            DeviceInfo(
                context = module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", Application::class, null, org.koin.core.parameter.emptyParameterDefinition())) as Application
            )
        }
        val deviceInfoDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = DeviceInfo::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = deviceInfoProvider
        )
        module.definitions.add(deviceInfoDefinition)

        // Fixed values: slimEnabled on, usePostAssets off. Nothing here reads preferences, so
        // changing either means editing this factory. PostComposer further down depends on this
        // entry.
        val featureFlagsProvider: (org.koin.core.parameter.ParameterList) -> FeatureFlags = { scope ->
            FeatureFlags(
                slimEnabled = true,
                usePostAssets = false
            )
        }
        val featureFlagsDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = FeatureFlags::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = featureFlagsProvider
        )
        module.definitions.add(featureFlagsDefinition)

        // Needs eleven entries. AlarmScheduler, AppUpdateManager and PushNotifier are added
        // further down. That is fine only because this lambda body is not run here; it must not be
        // requested before invoke has added them. AppPreferences, HimabuClient, BanWordRepository
        // and ApplicationConfigLoader are not added in this module and must be resolvable when it
        // runs.
        val observerFactory: (org.koin.core.parameter.ParameterList) -> AppLifecycleObserver = { scope ->
            AppLifecycleObserver(
                module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", Application::class, null, org.koin.core.parameter.emptyParameterDefinition())) as Application,
                module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", BanState::class, null, org.koin.core.parameter.emptyParameterDefinition())) as BanState,
                module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", AppUpdateManager::class, null, org.koin.core.parameter.emptyParameterDefinition())) as AppUpdateManager,
                module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", SessionManager::class, null, org.koin.core.parameter.emptyParameterDefinition())) as SessionManager,
                module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", AppPreferences::class, null, org.koin.core.parameter.emptyParameterDefinition())) as AppPreferences,
                module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", HimabuClient::class, null, org.koin.core.parameter.emptyParameterDefinition())) as HimabuClient,
                module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", BanWordRepository::class, null, org.koin.core.parameter.emptyParameterDefinition())) as BanWordRepository,
                module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", ApplicationConfigLoader::class, null, org.koin.core.parameter.emptyParameterDefinition())) as ApplicationConfigLoader,
                module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", AlarmScheduler::class, null, org.koin.core.parameter.emptyParameterDefinition())) as AlarmScheduler,
                module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", CallManager::class, null, org.koin.core.parameter.emptyParameterDefinition())) as CallManager,
                module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", PushNotifier::class, null, org.koin.core.parameter.emptyParameterDefinition())) as PushNotifier
            )
        }
        val observerDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = AppLifecycleObserver::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = observerFactory
        )
        module.definitions.add(observerDefinition)

        // SessionManager is added above; AppPreferences is not added in this module and must come
        // from the container.
        val alarmSchedulerFactory: (org.koin.core.parameter.ParameterList) -> AlarmScheduler = { scope ->
            AlarmScheduler(
                prefs = module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", AppPreferences::class, null, org.koin.core.parameter.emptyParameterDefinition())) as AppPreferences,
                session = module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", SessionManager::class, null, org.koin.core.parameter.emptyParameterDefinition())) as SessionManager
            )
        }
        val alarmSchedulerDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = AlarmScheduler::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = alarmSchedulerFactory
        )
        module.definitions.add(alarmSchedulerDefinition)

        val appUpdateManagerFactory: (org.koin.core.parameter.ParameterList) -> AppUpdateManager = { scope ->
            AppUpdateManager(
                module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", Application::class, null, org.koin.core.parameter.emptyParameterDefinition())) as Application
            )
        }
        val appUpdateManagerDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = AppUpdateManager::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = appUpdateManagerFactory
        )
        module.definitions.add(appUpdateManagerDefinition)

        val soundPlayerFactory: (org.koin.core.parameter.ParameterList) -> SoundPlayer = { scope ->
            SoundPlayer(
                context = module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", Application::class, null, org.koin.core.parameter.emptyParameterDefinition())) as Application
            )
        }
        val soundPlayerDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = SoundPlayer::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = soundPlayerFactory
        )
        module.definitions.add(soundPlayerDefinition)

        // IdCardCheckManager below looks this class up as its checker argument, so both sides must
        // name the same class.
        val idCardCheckerFactory: (org.koin.core.parameter.ParameterList) -> g.a.a.a.a_2 = { scope ->
            g.a.a.a.a_2(
                module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", Application::class, null, org.koin.core.parameter.emptyParameterDefinition())) as Application
            )
        }
        val idCardCheckerDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = g.a.a.a.a_2::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = idCardCheckerFactory
        )
        module.definitions.add(idCardCheckerDefinition)

        // Needs six entries. BanState, SessionManager and the checker are added above.
        // HimabuClient and AppPreferences are not added in this module.
        val idCardCheckManagerFactory: (org.koin.core.parameter.ParameterList) -> IdCardCheckManager = { scope ->
            IdCardCheckManager(
                context = module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", Application::class, null, org.koin.core.parameter.emptyParameterDefinition())) as Application,
                prefs = module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", AppPreferences::class, null, org.koin.core.parameter.emptyParameterDefinition())) as AppPreferences,
                session = module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", SessionManager::class, null, org.koin.core.parameter.emptyParameterDefinition())) as SessionManager,
                client = module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", HimabuClient::class, null, org.koin.core.parameter.emptyParameterDefinition())) as HimabuClient,
                checker = module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", g.a.a.a.a_2::class, null, org.koin.core.parameter.emptyParameterDefinition())) as g.a.a.a.a_2,
                banState = module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", BanState::class, null, org.koin.core.parameter.emptyParameterDefinition())) as BanState
            )
        }
        val idCardCheckManagerDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = IdCardCheckManager::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = idCardCheckManagerFactory
        )
        module.definitions.add(idCardCheckManagerDefinition)

        val pushNotifierFactory: (org.koin.core.parameter.ParameterList) -> PushNotifier = { scope ->
            PushNotifier(
                module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", Application::class, null, org.koin.core.parameter.emptyParameterDefinition())) as Application
            )
        }
        val pushNotifierDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = PushNotifier::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = pushNotifierFactory
        )
        module.definitions.add(pushNotifierDefinition)

        // From here on, context is looked up as Context rather than Application. The two are
        // separate lookups by class, so Context must be resolvable on its own; this module does
        // not add it. PostAssetsClient, UrlResolver and PostSlimmer are likewise not added here.
        val postComposerFactory: (org.koin.core.parameter.ParameterList) -> PostComposer = { scope ->
            PostComposer(
                client = module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", HimabuClient::class, null, org.koin.core.parameter.emptyParameterDefinition())) as HimabuClient,
                assets = module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", PostAssetsClient::class, null, org.koin.core.parameter.emptyParameterDefinition())) as PostAssetsClient,
                resolver = module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", UrlResolver::class, null, org.koin.core.parameter.emptyParameterDefinition())) as UrlResolver,
                postSlimmer = module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", PostSlimmer::class, null, org.koin.core.parameter.emptyParameterDefinition())) as PostSlimmer,
                context = module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", Context::class, null, org.koin.core.parameter.emptyParameterDefinition())) as Context,
                featureFlags = module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", FeatureFlags::class, null, org.koin.core.parameter.emptyParameterDefinition())) as FeatureFlags,
                prefs = module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", AppPreferences::class, null, org.koin.core.parameter.emptyParameterDefinition())) as AppPreferences
            )
        }
        val postComposerDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = PostComposer::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = postComposerFactory
        )
        module.definitions.add(postComposerDefinition)

        // Same HimabuClient and Context lookups as PostComposer; neither is added in this module.
        val userFollowManagerFactory: (org.koin.core.parameter.ParameterList) -> UserFollowManager = { scope ->
            UserFollowManager(
                client = module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", HimabuClient::class, null, org.koin.core.parameter.emptyParameterDefinition())) as HimabuClient,
                context = module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", Context::class, null, org.koin.core.parameter.emptyParameterDefinition())) as Context
            )
        }
        val userFollowManagerDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = UserFollowManager::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = userFollowManagerFactory
        )
        module.definitions.add(userFollowManagerDefinition)

        val senderFactory: (org.koin.core.parameter.ParameterList) -> ReportSender = { scope ->
            ReportSender(
                client = module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", HimabuClient::class, null, org.koin.core.parameter.emptyParameterDefinition())) as HimabuClient
            )
        }
        val senderDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = ReportSender::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = senderFactory
        )
        module.definitions.add(senderDefinition)

        val formFactory: (org.koin.core.parameter.ParameterList) -> ProfileForm = { scope ->
            ProfileForm(
                client = module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", HimabuClient::class, null, org.koin.core.parameter.emptyParameterDefinition())) as HimabuClient
            )
        }
        val formDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = ProfileForm::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = formFactory
        )
        module.definitions.add(formDefinition)

        val stickerDownloadManagerFactory: (org.koin.core.parameter.ParameterList) -> StickerDownloadManager = { scope ->
            StickerDownloadManager(
                context = module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", Context::class, null, org.koin.core.parameter.emptyParameterDefinition())) as Context
            )
        }
        val stickerDownloadManagerDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = StickerDownloadManager::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = stickerDownloadManagerFactory
        )
        module.definitions.add(stickerDownloadManagerDefinition)

        val snsShareFactory: (org.koin.core.parameter.ParameterList) -> SnsShare = { scope ->
            SnsShare(
                context = module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", Context::class, null, org.koin.core.parameter.emptyParameterDefinition())) as Context
            )
        }
        val snsShareDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = SnsShare::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = snsShareFactory
        )
        module.definitions.add(snsShareDefinition)

        val youtubeRepositoryFactory: (org.koin.core.parameter.ParameterList) -> YoutubeRepository = { scope ->
            YoutubeRepository(
                context = module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", Context::class, null, org.koin.core.parameter.emptyParameterDefinition())) as Context
            )
        }
        val youtubeRepositoryDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = YoutubeRepository::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = youtubeRepositoryFactory
        )
        module.definitions.add(youtubeRepositoryDefinition)

        // YoutubeRepository is added just above, so this entry only resolves after that one is
        // registered.
        val playbackControllerFactory: (org.koin.core.parameter.ParameterList) -> PlaybackController = { scope ->
            PlaybackController(
                youtubeRepository = module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", YoutubeRepository::class, null, org.koin.core.parameter.emptyParameterDefinition())) as YoutubeRepository
            )
        }
        val playbackControllerDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = PlaybackController::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = playbackControllerFactory
        )
        module.definitions.add(playbackControllerDefinition)

        // Builds a NotificationPresenter but is declared and registered as ActivitySource. A
        // lookup by ActivitySource::class matches this entry; a lookup by the concrete class does
        // not match this registration. ActivityService is not added in this module.
        val activitySourceFactory: (org.koin.core.parameter.ParameterList) -> ActivitySource = { scope ->
            NotificationPresenter(
                activityService = module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", ActivityService::class, null, org.koin.core.parameter.emptyParameterDefinition())) as ActivityService
            )
        }
        // The only entry in this module marked Factory instead of Single.
        val activitySourceDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = ActivitySource::class,
            type = org.koin.dsl.definition.Kind.Factory,
            isClosed = false,
            isOpen = false,
            function = activitySourceFactory
        )
        module.definitions.add(activitySourceDefinition)

        // FfmpegProcessor also takes the plain Context lookup, not Application.
        val ffmpegProcessorFactory: (org.koin.core.parameter.ParameterList) -> FfmpegProcessor = { scope ->
            FfmpegProcessor(
                context = module.koinContext.instanceRegistry.resolve(org.koin.core.instance.InstanceRequest("", Context::class, null, org.koin.core.parameter.emptyParameterDefinition())) as Context
            )
        }
        val ffmpegProcessorDefinition = org.koin.dsl.definition.BeanDefinition(
            value = "",
            from = FfmpegProcessor::class,
            type = org.koin.dsl.definition.Kind.Single,
            isClosed = false,
            isOpen = false,
            function = ffmpegProcessorFactory
        )
        module.definitions.add(ffmpegProcessorDefinition)
    }
}
